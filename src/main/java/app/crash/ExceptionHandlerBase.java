/*
 * Abstract type joining superclass k1_2 with interface i0_2, adding no members.
 */
package app.crash;

import b6.i0_2;
import b6.k1_2;

public abstract class ExceptionHandlerBase extends k1_2 implements i0_2 {
}
