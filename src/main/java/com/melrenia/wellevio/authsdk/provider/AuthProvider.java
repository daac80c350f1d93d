/*
 * Adds nothing to the library FileProvider it extends; it is only a separately named subclass.
 */
package com.melrenia.wellevio.authsdk.provider;

import com.yanzhenjie.permission.FileProvider;

public class AuthProvider extends FileProvider {

}
