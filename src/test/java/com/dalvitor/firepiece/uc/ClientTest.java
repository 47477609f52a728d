/*
 * Each test clears Client's static soloaded flag and launches again, so the library choice runs as
 * it would in a fresh process. The expected rules are as follows. update/libgame.so under the
 * files dir is loaded only when the version file there equals the build's 1.0.0. With no version
 * file, the bundled library is used and the version file is written. A differing version makes the
 * launch delete the update folder and rewrite the version.
 */
package com.dalvitor.firepiece.uc;

import static com.dalvitor.firepiece.uc.ClientLaunchTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Which game library a launch loads, and the version file and update folder it leaves. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	private File files;
	private File update;

	@Before
	public void newProcess() {
		// The library is loaded once per process: each test starts as a new one.
		ReflectionHelpers.setStaticField(Client.class, "soloaded", false);
		// files is the app's internal files dir; the update folder under it is not created here.
		files = RuntimeEnvironment.getApplication().getFilesDir();
		update = new File(files, "update");
	}

	private void launch() {
		Robolectric.buildActivity(Client.class).create().start().resume();
	}

	private static void write(File file, String text) throws IOException {
		// mkdirs gives the version file and nested asset paths their parent folders. Its false
		// result, when they already exist, is ignored.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void updateLibraryLoadedWhenVersionMatches() throws IOException {
		write(new File(files, "version"), "1.0.0");
		File libgame = new File(update, "libgame.so");
		write(libgame, "not a real library");

		// System.load is handed the downloaded file, which is no ELF library here.
		UnsatisfiedLinkError error = assertThrows(UnsatisfiedLinkError.class, this::launch);
		// The error names the update path, which proves that this file, and not the bundled
		// library, was handed to System.load.
		assertTrue(error.getMessage().contains(libgame.getPath()));
	}

	@Test
	public void bundledLibraryForMissingEqualOrDifferentVersion() throws IOException {
		// First launch with no version file: the bundled library is used and the version file is
		// written as 1.0.0.
		launch();
		assertTrue(messages("WU").contains("using origin so"));
		assertEquals("1.0.0", new String(Files.readAllBytes(new File(files, "version").toPath()), "UTF-8"));

		ReflectionHelpers.setStaticField(Client.class, "soloaded", false);
		// Second launch: the version now matches, but there is no update/libgame.so, so the
		// bundled library is expected again, with its own log line.
		launch();
		assertTrue(messages("WU").contains("The so file doesn't exist."));

		ReflectionHelpers.setStaticField(Client.class, "soloaded", false);
		write(new File(files, "version"), "0.9");
		write(new File(update, "libgame.so"), "old");
		write(new File(update, "assets/ui/map.png"), "old");
		launch();
		// Version 0.9 against 1.0.0 makes the launch remove the whole update tree, nested assets
		// included.
		assertFalse(update.exists());
		assertEquals("1.0.0", new String(Files.readAllBytes(new File(files, "version").toPath()), "UTF-8"));
	}
}
