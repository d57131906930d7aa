/*
 * Holds a result code for controller API calls, along with named code constants so callers switch
 * on names rather than raw numbers.
 */
package edu.torrilio.mobil.tetra.controller;

/**
 * Controller'lara gelen API Dönüş kodlarını compile time'da denetlemesini
 * sağlamak için oluşturulmuş sınıf.
 */
public class ControllerResult {
    public final static int SUCCESS = 200;
    public final static int NO_CONTENT = 204;
    public final static int NOT_FOUND = 404;
    public final static int SERVER_ERROR = 500;
    public final static int PARSE_ERROR = 333;
    public final static int BAD_REQUEST = 400;
    public final static int UNAUTHORIZED = 401;
    public static final int SPECIFIC = 600;
    public static final int NOT_CACHED_INFO = 302;
    /**
     * Starts at -1, but the only constructor always overwrites it.
     */
    private int resultCode = -1;

    /**
     * Being protected means only this package and subclasses can create results.
     */
    protected ControllerResult(int result) {
        resultCode = result;
    }

    public int getResultCode() {
        return resultCode;
    }
}
