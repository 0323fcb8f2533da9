/*
 * Helpers for driving Swing as a user would. They run code on the event dispatch thread and bring
 * its value back, poll for a state that arrives in a later event, and find components depth-first
 * to press buttons by label. withDialogs ties these together: it queues the command as an event,
 * waits for each new dialog in turn, and runs the matching answer on the event thread.
 */
package com.jallanix.common.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the tests of the apps do as a user: run commands on the event thread, wait for what comes
 * as a later event, and answer the modal dialogs a command opens.
 */
public class Dialogs
{
    private Dialogs() {}

    public static void onEdt(Runnable runnable) throws Exception
    {
        SwingUtilities.invokeAndWait(runnable);
    }

    public static <T> T call(Callable<T> callable) throws Exception
    {
        // A one-slot array carries the value out of the lambda; invokeAndWait returns only after
        // the lambda has run, so the read afterwards sees it. A checked exception is wrapped and
        // reaches the caller through invokeAndWait's InvocationTargetException.
        Object[] result = new Object[1];
        onEdt(() -> {
            try {
                result[0] = callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public static void await(Callable<Boolean> condition) throws Exception
    {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, then asserts once more so
        // a condition never met fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++)
            Thread.sleep(50);
        assertTrue(condition.call());
    }

    /**
     * Runs the command on the event thread, hands each dialog it opens to the next answer, and
     * waits for the command to end.
     */
    @SafeVarargs
    public static void withDialogs(Runnable command, Consumer<Window>... answers) throws Exception
    {
        // Windows already open count as seen. add returns true only the first time, so each answer
        // gets a dialog no earlier answer had.
        Set<Window> seen = new HashSet<>(Arrays.asList(Window.getWindows()));
        CompletableFuture<Void> done = CompletableFuture.runAsync(command, SwingUtilities::invokeLater);
        for (Consumer<Window> answer : answers) {
            Window[] dialog = new Window[1];
            await(() -> {
                for (Window window : Window.getWindows())
                    if (window instanceof Dialog && window.isShowing() && seen.add(window))
                        dialog[0] = window;
                return dialog[0] != null;
            });
            onEdt(() -> answer.accept(dialog[0]));
        }
        done.get(10, TimeUnit.SECONDS);
    }

    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test)
    {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static void press(Window dialog, String label)
    {
        find(dialog, AbstractButton.class, button -> label.equals(button.getText())).doClick();
    }
}
