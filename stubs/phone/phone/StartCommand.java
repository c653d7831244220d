// Phone stand-in: the start command. Launches the program, prints what the main screen shows, then
// follows the script named by -Dphone.script (one step a line: tap TEXT, tap X Y, drag X1 Y1 X2 Y2,
// scroll X Y1 Y2, back, wait FRAMES; lines starting with # are skipped), printing the screen after
// each step.
package phone;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void run() throws Exception {
        Phone phone = Phone.launch();
        System.out.println("> start\n" + phone.display());
        System.out.println(phone.untilMainScreen().display());
        String script = System.getProperty("phone.script", "");
        if (script.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(script))) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            phone.step(line);
            System.out.println("> " + line.trim() + "\n" + phone.display());
        }
    }
}
