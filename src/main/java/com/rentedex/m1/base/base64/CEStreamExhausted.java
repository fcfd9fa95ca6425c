package com.rentedex.m1.base.base64;

import java.io.IOException;

/**
 * CEStreamExhausted. Exception thrown when we have
 * reached the end of the input stream.
 *
 */
public class CEStreamExhausted extends IOException {
     /**
      * Carries no message; an IOException subtype like CEFormatException.
      */
     public CEStreamExhausted()
     {  super();}
 
};
