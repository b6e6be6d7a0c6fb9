/*
 * Asks for storage read permission when Allow is tapped and waits for the result of that one
 * request. A grant starts HomeActivity and closes this screen. Any other result leaves the button
 * ready to ask again.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import com.syberia.whatsappstatusdownloader.R

/**
 * Opened by SplashActivity while storage read permission is missing. A grant opens HomeActivity;
 * a denial leaves this screen up.
 */
class AppPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_permission)
        findViewById<AppCompatButton>(R.id.btnAllow).setOnClickListener {
            // The request code 101 must match the check in onRequestPermissionsResult. If only one
            // of them changes, every grant is ignored.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request arrives with an empty grantResults, so the size check keeps the
        // index read from failing.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(this, HomeActivity::class.java))
            // finish takes this screen off the back stack, so Back from HomeActivity does not
            // return here.
            finish()
        }
    }
}
