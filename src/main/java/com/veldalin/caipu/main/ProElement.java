/*
 * Library element wrapper for a view, adding hello, which shows a toast reading hello.
 */
package com.veldalin.caipu.main;

import android.view.View;

import m.query.main.MQElement;

public class ProElement extends MQElement {
    public ProElement(View view) {
        super(view);
    }

    public void hello() {
        toast("hello");
    }
}
