import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Drives the program as a user would: starts it, chooses menu items, answers its dialogs.
 */
class Gui {

	/**
	 * Starts the program with comport.cfg holding the port; a negative port leaves no file.
	 */
	static Utils start(int comPort) throws IOException {
		closeAll();
		Files.deleteIfExists(Path.of("comport.cfg"));
		if (comPort >= 0) {
			try (FileOutputStream out = new FileOutputStream("comport.cfg")) {
				out.write(comPort);
			}
		}
		SonicB.main(new String[0]);
		return waitFor("main window", () -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof Utils && f.isShowing())
					return (Utils) f;
			return null;
		});
	}

	static void closeAll() {
		for (Window w : Window.getWindows())
			w.dispose();
	}

	static MenuItem item(Frame frame, String... path) {
		MenuBar bar = frame.getMenuBar();
		Menu menu = null;
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getLabel().equals(path[0]))
				menu = bar.getMenu(i);
		MenuItem found = menu;
		for (int p = 1; p < path.length; p++) {
			Menu parent = (Menu) found;
			found = null;
			for (int i = 0; i < parent.getItemCount(); i++)
				if (parent.getItem(i).getLabel().equals(path[p]))
					found = parent.getItem(i);
		}
		if (found == null)
			fail("no menu item " + String.join(" > ", path));
		return found;
	}

	/**
	 * Chooses a menu item as a click does: its action goes up to the menu that has listeners.
	 * The item and the menus above it must be enabled.
	 */
	static void click(Frame frame, String... path) {
		MenuItem item = item(frame, path);
		for (Object m = item; m instanceof MenuItem; m = ((MenuItem) m).getParent())
			assertTrue(((MenuItem) m).isEnabled(), String.join(" > ", path) + " is disabled");
		EventQueue.invokeLater(() -> item.dispatchEvent(
				new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
		idle();
	}

	static void press(Button button) {
		EventQueue.invokeLater(() -> button.dispatchEvent(
				new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand())));
	}

	/**
	 * Types into a field: the text changes, then a key is released.
	 */
	static void type(NumberField field, String text) {
		onEdt(() -> {
			field.setText(text);
			field.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/**
	 * Selects an entry as a user does: the choice changes, then tells its listeners.
	 */
	static void pick(Choice choice, int index) {
		onEdt(() -> {
			choice.select(index);
			choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getSelectedItem(),
					ItemEvent.SELECTED));
		});
	}

	static void closeWindow(Window w) {
		onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	static Button button(Container c, String label) {
		return waitFor("button " + label, () -> {
			for (Button b : all(c, Button.class))
				if (b.getLabel().equals(label))
					return b;
			return null;
		});
	}

	static FileDialog fileDialog(String title) {
		return (FileDialog) dialog(title);
	}

	static Dialog dialog(String title) {
		return waitFor("dialog " + title, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			return null;
		});
	}

	/**
	 * Answers a file dialog as a user does: types the path into its selection field and presses
	 * Open or Save; a null name presses Cancel.
	 */
	static void choose(String title, File dir, String name) {
		FileDialog fd = fileDialog(title);
		Button ok = waitFor("file dialog buttons", () -> {
			for (Button b : all(fd, Button.class))
				if (!b.getLabel().equals("Filter") && !b.getLabel().equals("Cancel"))
					return b;
			return null;
		});
		List<TextField> fields = all(fd, TextField.class);
		if (name == null) {
			press(button(fd, "Cancel"));
		} else {
			TextField selection = fields.get(fields.size() - 1);
			onEdt(() -> selection.setText(new File(dir, name).getAbsolutePath()));
			press(ok);
		}
		waitFor("file dialog closed", () -> fd.isShowing() ? null : fd);
		idle();
	}

	static <T extends Component> T shown(Container c, Class<T> type) {
		return waitFor(type.getName(), () -> {
			for (T t : all(c, type))
				if (t.isVisible())
					return t;
			return null;
		});
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * Runs on the event thread and waits for it, so what the program does there has been done.
	 */
	static void onEdt(Runnable r) {
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until what the event thread was given has run, or has opened a modal dialog.
	 */
	static void idle() {
		onEdt(() -> { });
	}

	static <T> T waitFor(String what, Supplier<T> probe) {
		long end = System.currentTimeMillis() + 30_000;
		while (System.currentTimeMillis() < end) {
			T t = probe.get();
			if (t != null)
				return t;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
