/*
 * Stand-in for the handwriting engine's error when it cannot read its resources (for example
 * the files of a language chosen with Recognizer.setMode).
 */
package com.zensatro.im;

public class IOFailureException extends RuntimeException {
}
