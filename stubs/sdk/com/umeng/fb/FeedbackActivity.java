// Stand-in for the Umeng feedback SDK's own feedback screen, built in code: a text field and a send
// button. An empty text is refused with a message; a sent text goes to the feedback service, here
// the backend stand-in (AppConfig.baseUrl + "/feedback"), and the screen says whether it was sent.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belnodex.wangcai.common.utils.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Keeps no conversation: each send is a single form post, and a successful send clears the field.
 * Umeng's screen shows the thread of the user's messages and the developer's replies.
 */
public class FeedbackActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("请输入您的问题或建议");
        input.setMinLines(4);
        layout.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(input.getText().toString().trim());
            }
        });
        layout.addView(send, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    private void send(final String text) {
        if (text.length() == 0) {
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.baseUrl + "/feedback").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(("content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            input.setText("");
                        }
                        Toast.makeText(FeedbackActivity.this, done ? "反馈已发送，谢谢" : "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
