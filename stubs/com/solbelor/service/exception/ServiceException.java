// Stand-in for the game server client library: a refused or failed service call.
package com.solbelor.service.exception;

public class ServiceException extends Exception {
    public ServiceException(String msg) { super(msg); }
}
