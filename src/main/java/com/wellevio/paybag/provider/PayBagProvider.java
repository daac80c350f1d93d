/*
 * Subclasses FileProvider unchanged, giving the app its own provider class to declare.
 */
package com.wellevio.paybag.provider;

import android.support.v4.content.FileProvider;

public class PayBagProvider extends FileProvider {
}
