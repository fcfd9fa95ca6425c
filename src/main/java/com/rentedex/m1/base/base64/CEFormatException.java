package com.rentedex.m1.base.base64;

import java.io.IOException;

/**
 * FormatException. Class for base exceptions in 
 * the Url Codecs. 
 *
 */
public class CEFormatException extends IOException {
    
    /**
     * An IOException subtype, so IOException handlers also catch it.
     */
    public CEFormatException(String message)
    { super(message); }
    
};
