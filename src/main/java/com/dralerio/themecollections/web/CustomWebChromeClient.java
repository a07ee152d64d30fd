/*
 * Declares no overrides, so every WebChromeClient callback keeps its default behaviour.
 */
package com.dralerio.themecollections.web;

import android.webkit.WebChromeClient;

public class CustomWebChromeClient extends WebChromeClient {
}
