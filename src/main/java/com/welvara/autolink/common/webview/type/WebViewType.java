/*
 * Enumeration of five web view kinds, one of which is WEB_VIEW_NONE.
 */
package com.welvara.autolink.common.webview.type;

public enum WebViewType
{
    WEB_VIEW_NONE,
    WEB_VIEW_HOME,
    WEB_VIEW_VEHICLES,
    WEB_VIEW_RSA,
    WEB_VIEW_PRIVACY_TERMS_CONDITION,
}
