/*
 * Helpers for login input: masking a phone number with asterisks, whole-string regex checks for
 * password, email, name and caller-supplied phone formats, and mapping a number to an input tag
 * string.
 */
package im.whale.alivia.login.utils

import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 混淆手机号
 * 11 位及以上手机号保留前 3 位
 * 11 位以下手机号保留前 2 位
 * */
fun String.getProcessPhone(): String {
  return when {
    // Lengths 4 to 10 keep the first 2 and last 2 characters and star the rest, so "12345678"
    // becomes "12****78"; length 10 lands here, so the next branch only sees 11 and up.
    this.length in 4..10 -> {
      this.replaceRange(
        IntRange(2, this.length - 3),
        StringBuilder().apply {
          for (index in 0..this@getProcessPhone.length - 3 - 2) {
            this.append("*")
          }
        }.toString()
      )
    }

    // Keeps the first 3 and last 2 characters, so "13812345678" becomes "138******78"; shorter
    // than 4 returns "".
    this.length >= 10 -> {
      this.replaceRange(
        IntRange(3, this.length - 3),
        StringBuilder().apply {
          for (index in 0..this@getProcessPhone.length - 3 - 3) {
            this.append("*")
          }
        }.toString())
    }

    else -> ""
  }
}


fun String.pswMatches(): Boolean {
  // Needs 8 or more characters, no whitespace, and at least one digit, one uppercase and one
  // lowercase letter.
  return Pattern.matches(
    "^\\S*(?=\\S{8,})(?=\\S*\\d)(?=\\S*[A-Z])(?=\\S*[a-z])\\S*\$",
    this
  ) && !TextUtils.isEmpty(this)
}

fun String.emailMatches(): Boolean {
  return Pattern.matches(
    "^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4})\$",
    this
  ) && !TextUtils.isEmpty(this)
}

fun String.nameMatches(): Boolean {
  // Allows 2 to 15 CJK ideographs, Latin letters, digits or underscores.
  return Pattern.matches("^[\\u4E00-\\u9FA5A-Za-z0-9_]{2,15}\$", this)
}

fun String.phoneMatches(regex: String): Boolean {
  // The caller's regex must match the whole string; empty input is false.
  return !TextUtils.isEmpty(this) && Pattern.matches(regex, this)
}

fun Int.getIntPutTag(): String {
  // Only 1 to 7 and 10 map to a tag; any other number gives "".
  return when (this) {
    1 -> {
      "InputFragment_1"
    }
    2 -> {
      "InputFragment_2"
    }
    3 -> {
      "InputFragment_3"
    }
    4 -> {
      "InputFragment_4"
    }
    5 -> {
      "InputFragment_5"
    }
    6 -> {
      "InputFragment_6"
    }
    7 -> {
      "InputFragment_7"
    }
    10 -> {
      "InputFragment_10"
    }
    else -> ""
  }
}
