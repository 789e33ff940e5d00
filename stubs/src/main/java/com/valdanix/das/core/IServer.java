package com.valdanix.das.core;

/**
 * Stand-in for the device-access platform's server.
 */
public interface IServer {

    void start();
}
