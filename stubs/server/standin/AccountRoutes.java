/*
 * Part of the back-end stand-in (see StandInServer): my information, passwords, SMS codes and
 * notices. An SMS code is printed to the stand-in's log, where a person using it can read it.
 */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.map;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private static final String[] PROFILE = {"userName", "address", "birthday", "sex", "userImg"};
    private AccountRoutes() {}

    /** The last code sent to each mobile. */
    @SuppressWarnings("unchecked")
    static Map<String, String> sms(StandInServer s) {
        return (Map<String, String>) s.db.computeIfAbsent("sms", k -> new HashMap<String, String>());
    }

    static void register(StandInServer s) {
        s.route("/api/user/updateMyInfo", r -> {
            if (!r.user.get("userId").equals(r.p("userId"))) throw new StandInServer.Fail(1, "只能修改本人信息");
            int changed = 0;
            for (String key : PROFILE) {
                if (r.json.containsKey(key)) {
                    r.user.put(key, r.json.get(key));
                    changed++;
                }
            }
            if (changed == 0) throw new StandInServer.Fail(1, "没有要修改的信息");
            return map("userImg", r.user.get("userImg"), "birthday", r.user.get("birthday"), "userName", r.user.get("userName"),
                    "sex", r.user.get("sex"), "address", r.user.get("address"));
        });
        s.route("/api/user/updatePassword", r -> {
            if (!r.user.get("userId").equals(r.p("userCode"))) throw new StandInServer.Fail(1, "只能修改本人密码");
            if (r.p("oldPassword") == null || !r.p("oldPassword").equalsIgnoreCase((String) r.user.get("password"))) {
                throw new StandInServer.Fail(1, "原密码错误");
            }
            if (r.p("password") == null) throw new StandInServer.Fail(1, "新密码不能为空");
            r.user.put("password", r.p("password"));
            return null;
        });
        s.openRoute("/api/user/sendSms", r -> {
            if (find(s.list("users"), "mobile", r.p("mobile")) == null) throw new StandInServer.Fail(1, "该手机号未注册");
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            sms(s).put(r.p("mobile"), code);
            System.out.println("stand-in SMS to " + r.p("mobile") + ": " + code);
            r.msg = "验证码已发送";
            return null;
        });
        s.openRoute("/api/user/updatePasswordByMobile", r -> {
            Map<String, Object> user = find(s.list("users"), "mobile", r.p("mobile"));
            if (user == null || r.p("smsCode") == null || !r.p("smsCode").equals(sms(s).get(r.p("mobile")))) {
                throw new StandInServer.Fail(1, "验证码错误");
            }
            if (r.p("password") == null) throw new StandInServer.Fail(1, "新密码不能为空");
            user.put("password", r.p("password"));
            sms(s).remove(r.p("mobile"));
            r.msg = "密码已重置";
            return null;
        });
        s.route("/api/notice/list", r -> {
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> n : s.list("notices")) {
                if (r.p("noticeTypeId") != null && !r.p("noticeTypeId").equals(n.get("noticeTypeId"))) continue;
                all.add(map("title", n.get("title"), "contentUrl", "/files/notices/" + n.get("id") + ".html",
                        "noticeTypeName", n.get("noticeTypeName"), "policyTypeName", n.get("policyTypeName"), "createTime", n.get("createTime")));
            }
            return StandInServer.page(all, r);
        });
    }
}
