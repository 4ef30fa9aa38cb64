package com.github.lzyzsd.jsbridge;

import com.telrobex.langya.common.web.WebFullScreenActivity;

/**
 * Route /h5yr: the full-screen pages of the quote partner (lyitp://langya/h5yr?url=..., whose
 * url Dispatcher passes as the "url" extra), like the k-line and diagnosis pages.
 */
public class H5yrActivity extends WebFullScreenActivity {
}
