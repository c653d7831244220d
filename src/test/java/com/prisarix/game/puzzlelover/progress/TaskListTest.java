/*
 * Walks the tasks tab. It reads four task rows, each as title, reward, diamond image and button.
 * Collecting the reward-video task plays its video at once and also completes the plain video
 * task. A collected task then shows Come back tomorrow, and tapping again pays nothing. Go
 * switches to the games tab.
 */
package com.prisarix.game.puzzlelover.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** The tasks tab lists the day's tasks; a reached goal pays its diamonds once, and Go jumps to the games. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    /**
     * The simple class name that Parts climbs to from a row's title.
     */
    private static final String ROW = "TaskItemView";

    @Test
    public void aReachedTaskPaysOnceAndGoOpensTheGamesTab() {
        Phone phone = Phone.start();
        phone.tap("Day 1");
        phone.frames(60);
        phone.tap("Tasks");
        assertEquals(Arrays.asList("Watch a video", "5", "d0_3d", "Go"), Parts.texts(phone, "Watch a video", ROW));
        assertEquals(Arrays.asList("Watch a reward video", "10", "d0_3d", "Collect"), Parts.texts(phone, "Watch a reward video", ROW));
        assertEquals(Arrays.asList("Pass 30 levels today", "10", "d0_3d", "Go"), Parts.texts(phone, "Pass 30 levels today", ROW));
        assertEquals(Arrays.asList("Play 30 minutes today", "10", "d0_3d", "Go"), Parts.texts(phone, "Play 30 minutes today", ROW));

        Phone.Item collect = Parts.in(phone, "Watch a reward video", ROW, "Collect");
        phone.tap(collect.x, collect.y); // the video plays at once here, and counts for "Watch a video" too
        phone.frames(60);
        // 25 = 10 at start + 5 for Day 1 + 10 for this task.
        assertEquals("25", Parts.coins(phone));
        collect = Parts.in(phone, "Watch a video", ROW, "Collect");
        phone.tap(collect.x, collect.y);
        phone.frames(60);
        // A second tap on the same spot: the total staying at 30 proves the task pays only once.
        phone.tap(collect.x, collect.y);
        phone.frames(60);
        // 30 = 25 + the 5 of Watch a video.
        assertEquals("30", Parts.coins(phone));
        assertEquals("Come back tomorrow", Parts.texts(phone, "Watch a video", ROW).get(3));

        Phone.Item go = Parts.in(phone, "Pass 30 levels today", ROW, "Go");
        phone.tap(go.x, go.y);
        // The task row has left the screen, and the games tab shows Untangle.
        assertNull(phone.find("Pass 30 levels today"));
        assertNotNull(phone.find("Untangle"));
    }
}
