/*
 * Shows the 关于 screen with the installed app's version name, taken from PackageManager and
 * prefixed with "V". Its only action is the back area, which finishes the activity.
 */
package com.core.carp.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;

/**
 * 关于
 */
public class AboutcarpActivity extends Base2Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before initView, whose findViewById calls need the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutcarp);
        tag = "AboutcarpActivity";
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_text)).setText("关于");
        findViewById(R.id.layout_back).setOnClickListener(this);
        try {
            // Flag 0 asks for the basic PackageInfo, which includes versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version label keeps the layout's text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }
    }
}
