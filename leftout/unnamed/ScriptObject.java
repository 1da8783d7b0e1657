package unnamed;

import java.util.ArrayList;

public interface ScriptObject {
    public static ScriptValue invokeMember(ScriptObject scriptObject, CallNode callNode, ScriptContext context, ArrayList<ScriptValue> arrayList) {
        String str = callNode.name;
        if (scriptObject.hasProperty(str)) {
            ScriptValue property = scriptObject.getProperty(str);
            if (property instanceof ScriptFunction) {
                return ((ScriptFunction) property).call(context, arrayList);
            }
            Logger4.reportError(IteratorError.join(str, " is not a function"));
            return null;
        } else if ("hasOwnProperty".equals(str)) {
            CoroutineLauncher.checkArgCount("hasOwnProperty", arrayList, 1);
            if (scriptObject.hasProperty(((Evaluator) context.evaluator).evaluate(context, arrayList.get(0)).asString())) {
                return ScriptValue.TRUE;
            }
            return ScriptValue.FALSE;
        } else {
            Logger4.reportError(TextUtil.concat("Object has no function ", str));
            return null;
        }
    }

    ScriptValue getProperty(String str);

    boolean hasProperty(String str);

    void setProperty(String str, ScriptValue value);
}
