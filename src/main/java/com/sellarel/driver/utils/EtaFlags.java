/*
 * Adds, removes and tests one-letter flag codes appended to an ETA string, treating a null string
 * as having no flags.
 */
package com.sellarel.driver.utils;

/** flags for tEtaStr */
public class EtaFlags {
    
    public enum Flag {
        LATE("L");
        
        private String code;
        
        private Flag(String code) {
            this.code = code;
        }
    }
    
    /**
     * A null etaStr gives just the code, "L". Otherwise the code is appended with no check for an
     * existing one, so adding twice to "12" gives "12LL".
     */
    public static String addFlags(Flag f, String etaStr) {
        if (etaStr == null) {
            return f.code;
        }
        return etaStr + f.code;
    }
    
    /**
     * Removes every occurrence of the code. A null etaStr is returned unchanged, as null.
     */
    public static String removeFlag(Flag f, String etaStr) {
        return etaStr != null ? etaStr.replace(String.valueOf(f.code), "") : etaStr;
    }
    
    public static boolean hasFlag(Flag f, String etaStr) {
        // Matches the code anywhere in the string, not only at the end.
        return etaStr != null && etaStr.indexOf(f.code) >= 0;
    }
    
}
