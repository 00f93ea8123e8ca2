/*
 * Callback that receives a clicked tree node together with its list position.
 */
package com.ralbelio.zzgrid.adapter;

import com.ralbelio.zzgrid.bean.Node;

public interface OnTreeNodeClickListener {
    public void onClick(Node node, int position);
}
