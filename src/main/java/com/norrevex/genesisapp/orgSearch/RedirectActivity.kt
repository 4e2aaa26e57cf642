package com.norrevex.genesisapp.orgSearch

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class RedirectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forwards straight to OrgSearchActivity and leaves the back stack; this activity sets no
        // layout of its own.
        val intent = Intent(this,OrgSearchActivity::class.java)
        startActivity(intent)
        finish()
    }
}
