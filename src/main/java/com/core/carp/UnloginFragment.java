/*
 * Shows a login prompt whose button opens LoginNewActivity, with an optional tip line. The root
 * view is inflated once and reused across onCreateView calls. setTips works before or after the
 * view exists: the text is stored and applied when the view is created.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.login.LoginNewActivity;

public class UnloginFragment extends Fragment implements View.OnClickListener {

    private Button loginButton;
    private View rootView;
    TextView headTips;
    private String tips;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.unlogin_fragment,null);
            loginButton = (Button) rootView.findViewById(R.id.btn_login);
            loginButton.setOnClickListener(this);
            headTips = (TextView) rootView.findViewById(R.id.head_tips);
            // Applies a tip that setTips stored before the view existed.
            if(tips!=null) {
                headTips.setText(tips);
            }
        }
        // A view can have only one parent, so the reused root is detached from the old container
        // before it is returned; otherwise adding it again throws IllegalStateException.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(),LoginNewActivity.class);
        getActivity().startActivity(intent);
    }

    public void setTips(String s){
        tips = s;
        // Before onCreateView has run, only the stored value is kept.
        if(headTips==null) return;
        headTips.setText(s);
    }
}
