package com.ralbelio.zzgrid.holder;

import android.content.Context;

import com.ralbelio.zzgrid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择的服务器，来自 res/values/servers.xml
 */
public class ServerHelper {

    public static List<ServerBean> getServerList(Context context) {
        String[] names = context.getResources().getStringArray(R.array.server_names);
        String[] hosts = context.getResources().getStringArray(R.array.server_hosts);
        List<ServerBean> list = new ArrayList<>();
        for (int i = 0; i < names.length && i < hosts.length; i++) {
            list.add(new ServerBean(names[i], hosts[i]));
        }
        return list;
    }

    public static class ServerBean {
        private final String servername;
        private final String host;

        public ServerBean(String servername, String host) {
            this.servername = servername;
            this.host = host;
        }

        public String getServername() {
            return servername;
        }

        public String getHost() {
            return host;
        }
    }
}
