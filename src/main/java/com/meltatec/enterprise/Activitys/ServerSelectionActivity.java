/*
 * Lets the user choose one of two server labels from a popup and, on OK, points the shared SDK
 * base URL at the matching server before opening the login screen. initServerList builds the label
 * list and the popup. The popup writes the picked label into the text view, and the OK handler
 * maps that text back to a URL by comparing it with the same string resources.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.ServerListPopup;
import com.qunyi.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectionActivity extends BaseActivity {

    private TextView serverText;
    private ServerListPopup initView;
    private List<String> serverList = new ArrayList<>();
    private Button okButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_server_selection);
    }

    @Override
    protected void initView() {
        serverText = (TextView) findViewById(R.id.serverTv);
        okButton = (Button) findViewById(R.id.okBtn);

        initServerList();
        // initServerList must run first, because the list is empty before it and get(0) would
        // fail. The first label is the default choice.
        serverText.setText(serverList.get(0));
        serverText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view is disabled while the popup is open so another tap cannot show it
                // twice; the dismiss listener enables it again.
                serverText.setEnabled(false);
                initView.showPopup(serverText);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = serverText.getText().toString();
                // The shown label is compared with both resources. If it matches neither, baseUrl
                // keeps its previous value.
                if (content.equals(getResources().getString(R.string.server_east_one))) {
                    SdkConfig.baseUrl = "http://test.server-one.example/web/";
                } else if (content.equals(getResources().getString(R.string.server_east_two))) {
                    SdkConfig.baseUrl = "http://203.0.113.10:18080/web/";
                }
                goToLogin();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish() removes this screen, so pressing back on the login screen does not return here.
        finish();
    }

    private void initServerList() {
        serverList.add(getResources().getString(R.string.server_east_one));
        serverList.add(getResources().getString(R.string.server_east_two));

        initView = new ServerListPopup(this, serverList);
        initView.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row in the popup and copies its label into the text view that the OK
                // handler reads.
                initView.setSelectedPosition(position);
                serverText.setText(serverList.get(position));
                initView.dismiss();
            }
        });

        initView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                serverText.setEnabled(true);
            }
        });
    }
}
