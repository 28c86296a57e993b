/*
 * Shows the account's email, name, student ID and school from the Account preferences. If any of
 * name, student ID or school is empty, initViews posts the stored ID to app_personInformation.php
 * from a PersonInfoThread built with this activity, setting idle false first. PersonHandler is
 * created alongside, and the logout and reset buttons get their own listeners.
 */
package com.teltedex.dianming;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class PersonActivity extends Activity {

    TextView nameText;
    TextView schoolText;
    TextView studentIdText;
    TextView mailText;

    private Button logoutButton;
    private Button resetButton;

    String name;
    String school;
    String studentId;

    PostRequest httpHelper;

    PersonHandler handler = new PersonHandler(this);
    /**
     * Starts true and is cleared just before the info thread starts.
     */
    volatile boolean idle = true;


    /**
     * 获取一些控件和初始化
     */
    private void initViews() {
        mailText = (TextView) findViewById(R.id.personal_mail);
        nameText = (TextView) findViewById(R.id.person_name);
        studentIdText = (TextView) findViewById(R.id.person_studentID);
        schoolText = (TextView) findViewById(R.id.person_school);
        logoutButton = (Button) findViewById(R.id.logout);
        resetButton = (Button) findViewById(R.id.reset);
        logoutButton.setOnClickListener(new PersonConfirmListener(this));
        resetButton.setOnClickListener(new PersonResetListener(this));
        // sharedpreference
        SharedPreferences preferences = getSharedPreferences("Account",
                Context.MODE_PRIVATE);

        name = preferences.getString("name", "");
        studentId = preferences.getString("studentID", "");
        school = preferences.getString("school", "");

        mailText.setText(preferences.getString("account", ""));
        nameText.setText(name);
        studentIdText.setText(studentId);
        schoolText.setText(school);

        /*
         * 这里优先使用sharedpreference中保存的数据而不是从网络中读取
         */
        if (!name.equals("") && !studentId.equals("") && !school.equals("")) {
            mailText.setText(preferences.getString("account", ""));
            nameText.setText(name);
            studentIdText.setText(studentId);
            schoolText.setText(school);
        } else {
            String infoUrl = ServerConfig.baseUrl + "app_personInformation.php";
            this.httpHelper = new PostRequest(this, infoUrl);
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("logicalId=");
                // An absent ID posts logicalId= with an empty value.
                builder.append(preferences.getString("ID", ""));
                this.httpHelper.setPostBody(builder.toString());
                idle = false;

                (new PersonInfoThread(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.unknown_exception,
                        Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on this thread right after start() returns, and also after a failed setup,
                // so it does not wait for the info thread.
                httpHelper.clearResponse();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_person);
        initViews();

    }
}
