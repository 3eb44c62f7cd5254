/*
 * Base for main-thread dispatchers that can report whether they are the installed Dispatchers.Main
 * or its immediate variant.
 */
package coroutines;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcher  extends kotlinx.coroutines.MainCoroutineDispatcher{
    /**
     * 如果这个主调度器被安装，返回一个解释字符串，否则返回 null。
     */
    protected final String mainDispatcherName(){
        MainCoroutineDispatcher main = Dispatchers.getMain();
        if (this==main) return "Dispatchers.Main";
        MainCoroutineDispatcher immediate = null;
        // A main dispatcher without an immediate form throws UnsupportedOperationException; it is
        // ignored, leaving immediate null so the method returns null.
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
            // Ignore
        }
        if (this==immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    public abstract MainDispatcher getImmediate();
}
