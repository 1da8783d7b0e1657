/*
 * Combines CallableType and FunctionType and adds five boolean modifier queries: external, infix,
 * inline, operator and suspend.
 */
package unnamed;

public interface FunctionFlags extends CallableType, FunctionType {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   boolean isSuspend();
}
