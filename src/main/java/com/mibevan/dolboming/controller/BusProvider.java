package com.mibevan.dolboming.controller;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
