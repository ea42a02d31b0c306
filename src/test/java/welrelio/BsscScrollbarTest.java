package welrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//*************************************************************************
/**
*  BsscScrollbarTest: each bar sits in a shown Frame that records the
*  SCROLL_* events it gets. The pointer works through java.awt.Robot, and
*  what the bar drew is read back from the screen.
*/
//*************************************************************************
public class BsscScrollbarTest
{
    static final int BLACK = 0x000000;
    static final int WHITE = 0xffffff;
    static final int BRIGHT_GRAY = 0xdfdfdf;
    static final String[] NAMES = {"LINE_UP", "LINE_DOWN", "PAGE_UP", "PAGE_DOWN", "ABSOLUTE"};

    Recorder    m_Frame;
    Robot       m_Robot;

//-------------------------------------------------------------------------
// A Frame that records each scroll event as "NAME value", its target and
// the time it came.
//-------------------------------------------------------------------------
static class Recorder extends Frame
{
    List<String>    m_Events = new CopyOnWriteArrayList<String>();
    List<Object>    m_Targets = new CopyOnWriteArrayList<Object>();
    List<Long>      m_Times = new CopyOnWriteArrayList<Long>();

    public boolean handleEvent(Event evt)
    {
        if((evt.id>=Event.SCROLL_LINE_UP)&&(evt.id<=Event.SCROLL_ABSOLUTE))
        {
            m_Times.add(System.nanoTime());
            m_Targets.add(evt.target);
            m_Events.add(NAMES[evt.id-Event.SCROLL_LINE_UP] + " "
                            + ((BsscScrollbar)evt.target).getValue());
            return true;
        }
        return super.handleEvent(evt);
    }
}
//-------------------------------------------------------------------------
// SetUp and tearDown.
//-------------------------------------------------------------------------
@Before
public void setUp() throws Exception
{
    m_Robot = new Robot();
    m_Frame = new Recorder();
    m_Frame.setLayout(new BorderLayout());
}

@After
public void tearDown()
{
    m_Robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    m_Frame.dispose();
}
//-------------------------------------------------------------------------
// Shows the Frame and waits until the bars have been painted.
//-------------------------------------------------------------------------
void show(final BsscScrollbar... bars) throws Exception
{
    m_Frame.setBounds(40, 40, 240, 320);
    m_Frame.setVisible(true);
    for(final BsscScrollbar bar : bars)
        eventually(() -> assertTrue(bar.isShowing()&&(bar.m_bi!=null)));
    m_Robot.waitForIdle();
}
//-------------------------------------------------------------------------
// Runs the check until it passes, for five seconds at most.
//-------------------------------------------------------------------------
static void eventually(Runnable check) throws InterruptedException
{
    long deadline = System.currentTimeMillis() + 5000;
    while(true)
    {
        try
        {
            check.run();
            return;
        }
        catch(AssertionError e)
        {
            if(System.currentTimeMillis()>deadline)
                throw e;
        }
        Thread.sleep(20);
    }
}
//-------------------------------------------------------------------------
// Mouse: moves, presses and releases at a place along the bar, 8 pixels
// into its width.
//-------------------------------------------------------------------------
void moveTo(BsscScrollbar bar, int along)
{
    Point p = bar.getLocationOnScreen();
    if(bar.getOrientation()==BsscScrollbar.VERTICAL)
        m_Robot.mouseMove(p.x + 8, p.y + along);
    else
        m_Robot.mouseMove(p.x + along, p.y + 8);
}

void press(BsscScrollbar bar, int along)
{
    moveTo(bar, along);
    m_Robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
}

void click(BsscScrollbar bar, int along)
{
    press(bar, along);
    m_Robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
}
//-------------------------------------------------------------------------
// The screen's pixels along the bar, at a place across it.
//-------------------------------------------------------------------------
int[] along(BsscScrollbar bar, int across)
{
    boolean vertical = bar.getOrientation()==BsscScrollbar.VERTICAL;
    BufferedImage img = m_Robot.createScreenCapture(
                            new Rectangle(bar.getLocationOnScreen(), bar.getSize()));
    int[] line = new int[vertical ? img.getHeight() : img.getWidth()];
    for(int i = 0; i<line.length; i++)
        line[i] = (vertical ? img.getRGB(across, i) : img.getRGB(i, across)) & 0xffffff;
    return line;
}
//-------------------------------------------------------------------------
// The thumb's first and last pixel along the bar: the line before its
// white inner edge, and its black outer edge.
//-------------------------------------------------------------------------
int[] thumb(BsscScrollbar bar)
{
    int[] middle = along(bar, 8);
    int white = 16;
    while((white<middle.length-16)&&(middle[white]!=WHITE))
        white++;
    int black = white;
    while((black<middle.length-16)&&(middle[black]!=BLACK))
        black++;
    return new int[] {white - 1, black};
}
//-------------------------------------------------------------------------
// Raised buttons with black arrows at both ends, a bright-gray track, and
// a thumb whose length and place follow visible/range and the value.
//-------------------------------------------------------------------------
void assertPainted(final BsscScrollbar bar, int value, int visible, int minimum, int maximum)
    throws InterruptedException
{
    eventually(() -> {
        int[] inner = along(bar, 1);
        int[] arrow = along(bar, 7);
        int[] outer = along(bar, 15);
        int end = inner.length;
        assertEquals(WHITE, inner[1]);
        assertEquals(BLACK, arrow[7]);
        assertEquals(BLACK, outer[15]);
        assertEquals(WHITE, inner[end - 15]);
        assertEquals(BLACK, arrow[end - 8]);
        assertEquals(BLACK, outer[end - 1]);

        int[] thumb = thumb(bar);
        double track = end - 32;
        double length = track*visible/(maximum - minimum);
        assertEquals(length, thumb[1] - thumb[0] + 1, 1.0);
        assertEquals(16 + (track - length)*(value - minimum)/(maximum - visible - minimum),
                        thumb[0], 1.0);
        assertEquals(BRIGHT_GRAY, along(bar, 8)[thumb[0]>16 ? 16 : end - 17]);
    });
}
//-------------------------------------------------------------------------
// A vertical bar paints at the size its layout gives it.
//-------------------------------------------------------------------------
@Test
public void verticalBarPaintsAtItsLaidOutSize() throws Exception
{
    BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.VERTICAL, 45, 10, 0, 100);
    assertEquals(new Dimension(16, 100), bar.getPreferredSize());
    m_Frame.add("West", bar);
    show(bar);
    assertTrue(bar.getHeight()>200);
    assertPainted(bar, 45, 10, 0, 100);
}
//-------------------------------------------------------------------------
// A horizontal bar does the same along x.
//-------------------------------------------------------------------------
@Test
public void horizontalBarPaintsAtItsLaidOutSize() throws Exception
{
    BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.HORIZONTAL, 120, 40, 0, 200);
    assertEquals(new Dimension(100, 16), bar.getPreferredSize());
    m_Frame.add("South", bar);
    show(bar);
    assertTrue(bar.getWidth()>200);
    assertPainted(bar, 120, 40, 0, 200);
}
//-------------------------------------------------------------------------
// Values set from code: the largest value is maximum minus visible, one
// outside the range is ignored, a taken one is told and drawn.
//-------------------------------------------------------------------------
@Test
public void valuesSetFromCodeAreToldAndDrawn() throws Exception
{
    BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.VERTICAL);
    m_Frame.add("West", bar);
    show(bar);
    bar.setPageIncrement(3);
    bar.setValues(30, 20, 10, 120);
    assertEquals(30, bar.getValue());
    assertEquals(20, bar.getVisible());
    assertEquals(10, bar.getMinimum());
    assertEquals(100, bar.getMaximum());
    assertEquals(20, bar.getPageIncrement());

    bar.setValue(101);
    bar.setValue(9);
    assertEquals(30, bar.getValue());
    bar.setValue(100);
    assertEquals(Arrays.asList("ABSOLUTE 30", "ABSOLUTE 100"), m_Frame.m_Events);
    assertPainted(bar, 100, 20, 10, 120);
}
//-------------------------------------------------------------------------
// The arrow buttons step by the line increment, and not past the ends.
//-------------------------------------------------------------------------
@Test
public void arrowsStepByLines() throws Exception
{
    BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.HORIZONTAL, 0, 20, 0, 100);
    m_Frame.add("South", bar);
    show(bar);
    bar.setLineIncrement(30);
    int right = bar.getWidth() - 8;
    for(int i = 0; i<4; i++)
        click(bar, right);
    for(int i = 0; i<4; i++)
        click(bar, 8);
    click(bar, right);
    eventually(() -> assertEquals(Arrays.asList("LINE_DOWN 30", "LINE_DOWN 60", "LINE_DOWN 80",
                        "LINE_UP 50", "LINE_UP 20", "LINE_UP 0", "LINE_DOWN 30"), m_Frame.m_Events));
}
//-------------------------------------------------------------------------
// A press on the track beside the thumb pages, clamped at the ends.
//-------------------------------------------------------------------------
@Test
public void trackPagesByThePageIncrement() throws Exception
{
    BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.VERTICAL, 0, 10, 0, 100);
    m_Frame.add("West", bar);
    show(bar);
    bar.setPageIncrement(30);
    int below = bar.getHeight() - 20;
    for(int i = 0; i<3; i++)
        click(bar, below);
    for(int i = 0; i<3; i++)
        click(bar, 20);
    eventually(() -> assertEquals(Arrays.asList("PAGE_DOWN 30", "PAGE_DOWN 60", "PAGE_DOWN 90",
                        "PAGE_UP 60", "PAGE_UP 30", "PAGE_UP 0"), m_Frame.m_Events));
}
//-------------------------------------------------------------------------
// Dragging the thumb sets the value from its place, which stays on
// release; past the end it is the largest value, along x and along y.
//-------------------------------------------------------------------------
@Test
public void draggingTheThumbSetsTheValue() throws Exception
{
    final BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.HORIZONTAL, 0, 20, 0, 200);
    final BsscScrollbar vertical = new BsscScrollbar(BsscScrollbar.VERTICAL, 0, 10, 0, 100);
    m_Frame.add("South", bar);
    m_Frame.add("East", vertical);
    show(bar, vertical);
    int[] thumb = thumb(bar);
    int grab = (thumb[0] + thumb[1])/2;
    final double perPixel = 180.0/(bar.getWidth() - 32 - (thumb[1] - thumb[0] + 1));
    press(bar, grab);
    moveTo(bar, grab + 20);
    moveTo(bar, grab + 47);
    eventually(() -> assertEquals(47*perPixel, bar.getValue(), 1.0));
    m_Robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    final int value = bar.getValue();
    assertPainted(bar, value, 20, 0, 200);
    assertEquals(value, bar.getValue());
    assertEquals("ABSOLUTE " + value, m_Frame.m_Events.get(m_Frame.m_Events.size() - 1));

    press(vertical, 20);
    moveTo(vertical, 400);
    m_Robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    eventually(() -> assertEquals(90, vertical.getValue()));
    assertPainted(vertical, 90, 10, 0, 100);
}
//-------------------------------------------------------------------------
// Holding a button repeats after about 300 ms until release; holding
// the track pages until the thumb reaches the pointer. The bar is removed
// and added again first, which ends its polling thread and starts another.
//-------------------------------------------------------------------------
@Test
public void holdingRepeats() throws Exception
{
    final BsscScrollbar bar = new BsscScrollbar(BsscScrollbar.VERTICAL, 0, 10, 0, 100);
    m_Frame.add("West", bar);
    show(bar);
    m_Frame.remove(bar);
    m_Frame.add("West", bar);
    m_Frame.validate();
    press(bar, bar.getHeight() - 8);
    eventually(() -> assertTrue(m_Frame.m_Events.size()>=4));
    m_Robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    m_Robot.waitForIdle();
    assertTrue(m_Frame.m_Times.get(1) - m_Frame.m_Times.get(0)>=250000000L);
    int count = m_Frame.m_Events.size();
    // Nothing may come after the release, in more than the repeat's delay.
    Thread.sleep(600);
    assertEquals(count, m_Frame.m_Events.size());
    assertEquals("LINE_DOWN " + bar.getValue(), m_Frame.m_Events.get(count - 1));

    bar.setValue(0);
    bar.setPageIncrement(5);
    final int middle = bar.getHeight()/2;
    press(bar, middle);
    eventually(() -> {
        int[] thumb = thumb(bar);
        assertTrue((thumb[0]<=middle)&&(middle<=thumb[1]));
    });
    int value = bar.getValue();
    count = m_Frame.m_Events.size();
    Thread.sleep(600);
    assertEquals(value, bar.getValue());
    assertEquals(count, m_Frame.m_Events.size());
    assertEquals("PAGE_DOWN " + value, m_Frame.m_Events.get(count - 1));
    assertTrue(value<90);
}
//-------------------------------------------------------------------------
// A program ends once its window with a bar is disposed, even with a bar
// that was never shown: the polling threads don't keep it running.
//-------------------------------------------------------------------------
@Test
public void theProgramEndsWhenItsWindowIsDisposed() throws Exception
{
    Process program = new ProcessBuilder(
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), BsscScrollbarTest.class.getName())
            .inheritIO().start();
    try
    {
        assertTrue(program.waitFor(20, TimeUnit.SECONDS));
    }
    finally
    {
        program.destroyForcibly();
    }
}

public static void main(String[] args)
{
    new BsscScrollbar(BsscScrollbar.HORIZONTAL);
    Frame frame = new Frame();
    frame.add(new BsscScrollbar());
    frame.pack();
    frame.setVisible(true);
    frame.dispose();
}
//-------------------------------------------------------------------------
// The events of a bar reach the container when another bar sits at the
// container's top-left, where deliverEvent hands them first.
//-------------------------------------------------------------------------
@Test
public void eventsPassTheBarAtTheTopLeft() throws Exception
{
    BsscScrollbar vertical = new BsscScrollbar(BsscScrollbar.VERTICAL);
    BsscScrollbar horizontal = new BsscScrollbar(BsscScrollbar.HORIZONTAL);
    Panel panel = new Panel(new BorderLayout());
    panel.add("West", vertical);
    panel.add("South", horizontal);
    m_Frame.add("Center", panel);
    show(vertical, horizontal);
    click(horizontal, horizontal.getWidth() - 8);
    eventually(() -> assertEquals(Arrays.asList("LINE_DOWN 1"), m_Frame.m_Events));
    assertSame(horizontal, m_Frame.m_Targets.get(0));
}
}
