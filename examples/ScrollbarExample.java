/*
 * Shows a window with a vertical bar on its east edge and a horizontal bar on its south edge,
 * around a centered label. Scroll events from either bar reach this frame's handleEvent, which
 * names the scroll kind, tells the bars apart by comparing the target with m_Vertical, and writes
 * the bar's current value into the label.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

import welrelio.BsscScrollbar;

//*************************************************************************
/**
*  ScrollbarExample: a Frame with a vertical and a horizontal BsscScrollbar
*  around a Label that tells which bar scrolled, how, and to which value.
*/
//*************************************************************************
public class ScrollbarExample extends Frame
{
    /**
     * Arguments are orientation, value, visible, minimum and maximum, so this bar starts at 0 with
     * 10 of 0..100 visible.
     */
    BsscScrollbar m_Vertical = new BsscScrollbar(BsscScrollbar.VERTICAL, 0, 10, 0, 100);
    BsscScrollbar m_Horizontal = new BsscScrollbar(BsscScrollbar.HORIZONTAL, 0, 20, 0, 200);
    Label         m_Label = new Label("Use a scrollbar", Label.CENTER);
//-------------------------------------------------------------------------
// Constructor.
//-------------------------------------------------------------------------
public ScrollbarExample()
{
    super("BsscScrollbar example");
    setLayout(new BorderLayout());
    add("East", m_Vertical);
    add("South", m_Horizontal);
    add("Center", m_Label);
    resize(320, 240);
}
//-------------------------------------------------------------------------
// HandleEvent
//-------------------------------------------------------------------------
public boolean handleEvent(Event evt)
{
    // kind stays null for every id that is not a scroll event, so those events go on to
    // super.handleEvent.
    String  kind = null;
    switch (evt.id)
    {
    case Event.WINDOW_DESTROY:
        dispose();
        return true;
    case Event.SCROLL_LINE_UP:      kind = "line up";    break;
    case Event.SCROLL_LINE_DOWN:    kind = "line down";  break;
    case Event.SCROLL_PAGE_UP:      kind = "page up";    break;
    case Event.SCROLL_PAGE_DOWN:    kind = "page down";  break;
    case Event.SCROLL_ABSOLUTE:     kind = "absolute";   break;
    }
    if((kind!=null)&&(evt.target instanceof BsscScrollbar))
    {
        BsscScrollbar bar = (BsscScrollbar)evt.target;
        // Any target other than m_Vertical is labeled horizontal; for example, a page-down on the
        // vertical bar reaching 30 shows "vertical bar: page down, value 30".
        m_Label.setText((bar==m_Vertical ? "vertical" : "horizontal")
                            + " bar: " + kind + ", value " + bar.getValue());
        return true;
    }
    return super.handleEvent(evt);
}
//-------------------------------------------------------------------------
// Main.
//-------------------------------------------------------------------------
public static void main(String[] args)
{
    new ScrollbarExample().show();
}
}
