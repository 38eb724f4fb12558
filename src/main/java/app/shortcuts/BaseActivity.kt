package app.shortcuts

import androidx.appcompat.app.AppCompatActivity

/** The base of the launcher's activities. */
abstract class BaseActivity : AppCompatActivity()
