/*
 * Builds, once in its static initializer, the dispatcher bound to the Android main looper and
 * publishes it as mainDispatcher. A factory list is built from a fixed one-element array and its
 * first entry is taken. A LooperDispatcher is then created over a handler for the main looper. A
 * missing factory or main looper is reported through Failures.fail.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Loads the main dispatcher.
 */
public abstract class MainDispatcherLoader
{

    /**
     * Main dispatcher.
     */
    public static final LooperDispatcher mainDispatcher;

    static
    {
        int propsValue = CoroutineProps.value;
        DispatcherFactory factory = null;
        LooperDispatcher dispatcher = null;
        String fastLoader = null;
        try
        {
            // When a security manager denies the property read, the exception is swallowed and
            // fastLoader stays null.
            fastLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        }
        catch (SecurityException e)
        {
        }
        if (fastLoader != null)
        {
            Boolean.parseBoolean(fastLoader);
        }
        Iterator iterator;
        try
        {
            iterator = Arrays.asList(new DispatcherFactory[]{new DispatcherFactory()}).iterator();
        }
        catch (Throwable e)
        {
            // Any failure while building the factory iterator comes out as
            // ServiceConfigurationError carrying the cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        IteratorSequence sequence = new IteratorSequence(iterator);
        // The iterator is wrapped in a single-use sequence and copied to a list before reading, so
        // it is walked only once.
        Iterator factories = SequenceUtils.toList(new OnceSequence(sequence)).iterator();
        if (factories.hasNext())
        {
            // The first factory is used; the remaining ones are only read
            factory = (DispatcherFactory) factories.next();
            if (factories.hasNext())
            {
                do
                {
                    factories.next();
                }
                while (factories.hasNext());
            }
        }
        if (factory != null)
        {
            Looper mainLooper = Looper.getMainLooper();
            // getMainLooper returns null when no main looper has been prepared, as on a plain JVM.
            if (mainLooper != null)
            {
                dispatcher = new LooperDispatcher(Handlers.forLooper(mainLooper), false);
            }
            else
            {
                Failures.fail("The main looper is not available");
            }
        }
        else
        {
            Failures.fail("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        // If a check failed and Failures.fail returned, mainDispatcher is left null.
        mainDispatcher = dispatcher;
    }

}
