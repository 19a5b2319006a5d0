package id.zalvobex.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SplashQAActivity extends BaseActivity {
    private static final String TAG = "SplashQAActivity";
    private FirebaseAuth mAuth;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mAuth = FirebaseAuth.getInstance();

        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Anonymous sign-in starts only when no Firebase user exists yet. Its result is only
        // logged.
        if (currentUser == null) {
            signInAnonymously();
        }

        // This runs after a fixed 3000 ms and does not wait for the anonymous sign-in above. A
        // null or empty access token always routes to LoginActivity, whatever the sign-in outcome.
        // Back during the wait has left the app: nothing opens then. The splash finishes once the
        // next screen starts, so no screen returns to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (getAccessTokenOnly(getBaseContext()) == null || getAccessTokenOnly(getBaseContext()).equals("")) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                else {
                    // Any extras at all take the QA route. The incoming "type" is only logged,
                    // MainActivity always gets type "QA", and item_id is passed on even if it is
                    // absent.
                    if (getIntent().getExtras() != null) {
                        Log.i(TAG, "typeSplashQA: "+getIntent().getStringExtra("type"));
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("type", "QA");
                        intent.putExtra("item_id", getIntent().getStringExtra("item_id"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    else {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }
                }
                finish();
            }
        }, 3000);
    }

    private void signInAnonymously() {
        mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "signInAnonymously:success");
                } else {
                    Log.w(TAG, "signInAnonymously:failure", task.getException());
                }
            }
        });
    }
}
