/*
 * Holds a public static greeting string that other code reads directly.
 */
package test;

public class OtherClass {

    public static String test = "Hello from OtherClass";
}
