package com.example.minhaglicemia

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets GlicemiaApp as this activity's Compose root.
        setContent {
            GlicemiaApp()
        }
    }
}
