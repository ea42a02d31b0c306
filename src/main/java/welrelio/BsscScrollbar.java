/*
 * Draws and runs a scrollbar on an AWT canvas, either vertical or horizontal, whose value lies
 * between a minimum and an adjusted maximum. Mouse events reach handleEvent, which passes them to
 * doMouseDown, doMouseDrag and doMouseUp. These hit-test the point into one of five parts, step
 * the value by a line or a page or take it from the thumb's pixel offset, redraw into an
 * off-screen image and deliver SCROLL events to the parent. paint rebuilds that image from the
 * current size; the thumb geometry comes from calScrollBarPos, which needs the ratios that
 * scrollPosChanged computes first. A daemon thread polls every 100 ms and repeats the press while
 * the mouse stays down over the same part, so the methods that change the value or redraw are
 * synchronized on the bar.
 */
package welrelio;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

//*************************************************************************
/**
*  BsscScrollbar
*/
//*************************************************************************
public class BsscScrollbar extends Canvas implements Runnable
{
    /**
     * Upper end of the value range, stored as the given maximum minus the visible extent. The
     * constructor defaults of maximum 100 and visible 10 give 90, so at the last value the visible
     * window ends at the nominal maximum.
     */
    int         m_nMinPos;
    int         m_nMaxPos;
    /**
     * Current value. Each step method clamps it into the range, and setValue ignores anything
     * outside it.
     */
    int         m_nCurPos;
    /**
     * Visible extent. It sets the thumb's share of the track and is the default page increment.
     */
    int         m_nVisible;
    /**
     * Value as a fraction of the range, from 0 to 1, or -1 when the range is empty;
     * scrollPosChanged sets it.
     */
    float       m_fPosPercent;
    /**
     * Visible extent over the whole span (maximum minus minimum plus visible), which is the
     * fraction of the track the thumb takes.
     */
    float       m_fVisiblePercent;
    /**
     * Defaults used before the first paint; paint overwrites the matching orientation's sizes with
     * the component size.
     */
    int         m_nHscrollWidth = 100;
    int         m_nHscrollHeight = 16;
    int         m_nVscrollWidth = 16;
    int         m_nVscrollHeight = 100;
    /**
     * Arrow button lengths actually in use; paint resets them from the Def values and then shrinks
     * them to fit the component.
     */
    int         m_nVscrollButtonHeight = 16;
    int         m_nHscrollButtonWidth = 16;
    int         m_nVscrollButtonDefHeight = 16;
    int         m_nHscrollButtonDefWidth = 16;
    /**
     * Shortest thumb drawn, however small the visible fraction is.
     */
    int         m_nMinScrollBarHeight = 8;
    int         m_nMinScrollBarWidth = 8;
//--
    int         m_nOrientation = VERTICAL ;
    /**
     * Thumb start in component pixels, including the arrow button offset, with the thumb length
     * next to it. A position of -1 means no thumb is shown, and the hit test then treats the whole
     * track as inactive.
     */
    int         m_nHscrollbarPos = -1;
    int         m_nHscrollbarWidth = 0;
    int         m_nVscrollbarPos = -1;
    int         m_nVscrollbarHeight = 0;
    /**
     * Part that took the press, as one of the part codes below. Mouse up, drag and the auto-repeat
     * all act on this part.
     */
    int         m_MouseActivedPart = NOT_ACTIVED;
    int         m_nLineIncrement = 1;
    /**
     * Starts at zero, but every constructor path sets it to the visible extent.
     */
    int         m_nPageIncrement = 0;
    /**
     * Off-screen image created in paint. While it is null, the mouse and setValue paths draw
     * straight onto the component.
     */
    Image       m_bi;
    /**
     * Pushed state the arrow buttons were last drawn with. Unforced button redraws are skipped
     * when the state would not change.
     */
    boolean     m_bUpLeftButtonPushed = false;
    boolean     m_bDownRightButtonPushed = false;
    boolean     m_bMouseDown = false;
    /**
     * Last mouse point, kept so the polling thread can repeat the press at the pointer's current
     * place.
     */
    int         m_nMousex = -1;
    int         m_nMousey = -1;
    /**
     * Offset from the pointer to the thumb's leading edge at the press, so the thumb keeps the
     * grab point under the mouse while it is dragged.
     */
    int         m_nDeltaxforScrollH = 0;
    int         m_nDeltayforScrollV = 0;
    /**
     * Polling cycles since the last press; handleEvent resets it on MOUSE_DOWN.
     */
    int         m_nMouseDownTicks = 0;
    /**
     * Polling thread that runs run(). It is started in the constructor, cleared by removeNotify
     * and restarted by addNotify.
     */
    Thread      m_MouseDownCheck;
    /**
     * Polls that pass before a held press repeats. With a 100 ms sleep, the repeat starts after
     * roughly 300 ms and then fires about every 100 ms.
     */
    private static final int m_nMouseDownRepeatTicks = 3;
    /**
     * Part codes returned by the hit test: the two arrow buttons, the thumb, and the track before
     * and after the thumb.
     */
    private static final int NOT_ACTIVED = -1;
    private static final int UP_LEFT = 0;
    private static final int DOWN_RIGHT = 1;
    private static final int SCROLLBAR = 2;
    private static final int UP_LEFT_PART = 3;
    private static final int DOWN_RIGHT_PART = 4;
//--
    Color m_ColorBlack = new Color(0, 0, 0);
    Color m_ColorGray = new Color(0xc0, 0xc0, 0xc0);
    Color m_ColorDarkGray = new Color(0x80, 0x80, 0x80);
    Color m_ColorBrightGray = new Color(0xdf, 0xdf, 0xdf);
    Color m_ColorWhite = new Color(0xff, 0xff, 0xff);
    Color m_ColorGrayBlack = new Color(0x1f, 0x1f, 0x1f);
//----------------------------------------------
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
//-------------------------------------------------------------------------
// Draw the button for VerticalScroll
//-------------------------------------------------------------------------
// right        : begins (0,  D_height - V_height) and size (V_width, V_height)
// up_left      : begins (0,  0)          and size (V_width, V_height)
//-------------------------------------------------------------------------
private void drawButtondownforVerScroll(Graphics g,boolean bPushed,boolean bForced)
{
    // Unless forced, skip the redraw when the button already shows the requested state; paint
    // forces it because its image is new.
    if((!bForced)&&(m_bDownRightButtonPushed==bPushed))
        return;

    // The down button fills the bottom button-height rows at the full component width.
    drawButton(g, 0, m_nVscrollHeight-m_nVscrollButtonHeight,
                        m_nVscrollWidth, m_nVscrollButtonHeight, bPushed);
    
    drawTriangleforVertical(g, false, bPushed);
    // Record the drawn state so the next unforced call can compare against it.
    m_bDownRightButtonPushed = bPushed;
}
//-------------------------------------------------------------------------
// Draw the scrollbar for VerticalScroll
//-------------------------------------------------------------------------
// Draw_position: begins (0, m_nVscrollbarPos)
//-------------------------------------------------------------------------
private void drawScrollBarforVerScroll(Graphics g)
{
    // The thumb is drawn as a raised button at the place calScrollBarPos or a drag last set.
    drawButton(g, 0, m_nVscrollbarPos,
                    m_nVscrollWidth, m_nVscrollbarHeight, false);
}
//-------------------------------------------------------------------------
// GetLineIncrement.
//-------------------------------------------------------------------------
public int getLineIncrement()
{
    return m_nLineIncrement;
}
//-------------------------------------------------------------------------
// SetLineIncrement.
//-------------------------------------------------------------------------
public void setLineIncrement(int l)
{
    // Read by both single-step methods on their next press.
    m_nLineIncrement = l;
}
//-------------------------------------------------------------------------
// GetMaximum.
//-------------------------------------------------------------------------
public int getMaximum()
{
    // This is the adjusted maximum (given maximum minus visible), not the value passed to the
    // constructor or to setValues.
    return m_nMaxPos;
}
//-------------------------------------------------------------------------
// MouseUp event
//-------------------------------------------------------------------------
private synchronized void doMouseUp(int x, int y)
{
    // Draw into the off-screen image when paint has made one, so the screen is updated in one copy
    // at the end.
    Graphics    g;
    if(m_bi!=null)
        g = m_bi.getGraphics();
    else
        g = this.getGraphics();
    // Clearing this flag makes checkMouseState stop repeating the press.
    m_bMouseDown = false;
    m_nMousex = x;
    m_nMousey = y;

    // Undo what the press drew: arrow buttons go back to raised, and the track loses its page
    // shading.
    switch(m_MouseActivedPart)
    {
    case    UP_LEFT:    // up or left
        if(m_nOrientation==VERTICAL)
        {
            drawButtonupforVerScroll(g, false, false);
        }
        else
        {
            drawButtonleftforHorScroll(g, false, false);
        }
        break;
    case    DOWN_RIGHT: // right or down
        if(m_nOrientation==VERTICAL)
        {
            drawButtondownforVerScroll(g, false, false);
        }
        else
        {
            drawButtonrightforHorScroll(g, false, false);
        }
        break;
    case    UP_LEFT_PART:       // up or left part
    case    DOWN_RIGHT_PART:    // down or right part
        if(m_nOrientation==VERTICAL)
        {
            drawScrollAreaforVerScroll(g, false, false);
            drawScrollBarforVerScroll(g);
        }
        else
        {
            drawScrollAreaforHorScroll(g, false, false);
            drawScrollBarforHorScroll(g);
        }
        break;
    // After a drag the thumb pixel came straight from the pointer. Recomputing it from the
    // truncated value snaps it to where that value places it, which can differ by a pixel.
    case SCROLLBAR:
        if(m_nOrientation==VERTICAL)
        {
            calScrollBarPosforVscroll();
            drawScrollAreaforVerScroll(g, false, false);
            drawScrollBarforVerScroll(g);
        }
        else
        {
            calScrollBarPosforHscroll();
            drawScrollAreaforHorScroll(g, false, false);
            drawScrollBarforHorScroll(g);
        }
        break;
    case NOT_ACTIVED:
        break;
    default:
        break;
    }
    // Reset so a later drag or poll does not act on the released part.
    m_MouseActivedPart = NOT_ACTIVED;
    // Copy the finished image to the screen in one step.
    if(m_bi!=null)
    {
        Graphics gpaint = this.getGraphics();
        gpaint.drawImage(m_bi, 0, 0, this);
        gpaint.dispose();
    }
    // Release the graphics obtained at the start of the method.
    g.dispose();
}
//-------------------------------------------------------------------------
// Draw the button for HorizontalScroll
//-------------------------------------------------------------------------
// left      : begins (0,0) and size (H_button_width,H_height)
// right    : begins (D_width-H_button_width,0) and size (H_button_width,H_height)
//-------------------------------------------------------------------------
private void drawButtonleftforHorScroll(Graphics g,boolean bPushed, boolean bForced)
{
    // Same skip rule as the other arrow buttons, shared through the up/left pushed flag.
    if((!bForced)&&(m_bUpLeftButtonPushed==bPushed))
        return;

    // The left button spans the full height at the origin.
    drawButton(g, 0, 0, m_nHscrollButtonWidth, m_nHscrollHeight, bPushed);

    drawTriangleforHorizontal(g, true, bPushed);
    m_bUpLeftButtonPushed = bPushed;
}
//-------------------------------------------------------------------------
// Draw the scrollbar for HorizontalScroll
//-------------------------------------------------------------------------
// Draw_position: begins (m_nHscrollbarPos,0)
//-------------------------------------------------------------------------
private void drawScrollBarforHorScroll(Graphics g)
{
    // Thumb drawn as a raised button across the full height.
    drawButton(g, m_nHscrollbarPos, 0, m_nHscrollbarWidth, m_nHscrollHeight, false);
}
//-------------------------------------------------------------------------
// Cal the scrollbar position for horizontal Scroll
//-------------------------------------------------------------------------
private void calScrollBarPosforHscroll()
{
    int nWidth;

    // Refresh the fractions from the current value first, since the geometry below depends on
    // them.
    scrollPosChanged();
    // Range is empty: keep the thumb geometry as it was.
    if(m_fPosPercent== -1)   //if it is disabled.
        return;
    //-- determine the width
    nWidth = (int )(m_fVisiblePercent*(m_nHscrollWidth-2*m_nHscrollButtonWidth));
    if(nWidth < m_nMinScrollBarWidth)
        nWidth     = m_nMinScrollBarWidth;
    // If the thumb and both buttons cannot fit, hide the thumb by marking its position -1.
    if(nWidth+2*m_nHscrollButtonWidth>m_nHscrollWidth)    //do not draw it.
    {
        m_nHscrollbarPos = -1;
        m_nHscrollbarWidth = 0;
        return;
    }
    //-- determine the position
    int nLeft = (int )(m_fPosPercent*(m_nHscrollWidth-nWidth-2*m_nHscrollButtonWidth));
    // ### add protection
    if((nLeft<0)||(nWidth<0)) 
        return;
    // Shift past the left button into component coordinates.
    m_nHscrollbarPos = nLeft + m_nHscrollButtonWidth;
    m_nHscrollbarWidth = nWidth;
    // Keep the thumb's far edge from overlapping the right button.
    if(m_nHscrollbarPos>=m_nHscrollWidth-m_nHscrollButtonWidth-nWidth)
        m_nHscrollbarPos = m_nHscrollWidth-m_nHscrollButtonWidth-nWidth;
}
//-------------------------------------------------------------------------
// Cal the scrollbar position for vertical Scroll
//-------------------------------------------------------------------------
private void calScrollBarPosforVscroll()
{
    int    nHeight;

    // Vertical counterpart of the horizontal calculation: same steps, using heights and the button
    // height.
    scrollPosChanged();
    if(m_fPosPercent== -1)   //if it is disabled.
        return;
    //-- determine the height
    nHeight = (int )(m_fVisiblePercent*(m_nVscrollHeight-2*m_nVscrollButtonHeight));
    if(nHeight < m_nMinScrollBarHeight)
        nHeight     = m_nMinScrollBarHeight;
    // Too short for thumb and buttons, so no thumb is drawn and track clicks become inactive.
    if(nHeight+2*m_nVscrollButtonHeight>m_nVscrollHeight)    //do not draw it.
    {
        m_nVscrollbarPos = -1;
        m_nVscrollbarHeight = 0;
        return;
    }
    //-- determine the position
    int nTop = (int )(m_fPosPercent*(m_nVscrollHeight-nHeight-2*m_nVscrollButtonHeight));
    // ### add protection
    if((nTop<0)||(nHeight<0)) 
        return;
    // Add the top button height to get component coordinates, then clamp against the bottom
    // button.
    m_nVscrollbarPos = nTop + m_nVscrollButtonHeight;
    m_nVscrollbarHeight = nHeight;
    if(m_nVscrollbarPos>=m_nVscrollHeight-m_nVscrollButtonHeight-nHeight)
        m_nVscrollbarPos = m_nVscrollHeight-m_nVscrollButtonHeight-nHeight;
}
//-------------------------------------------------------------------------
// PreferredSize.
//-------------------------------------------------------------------------
public Dimension preferredSize()
{
    // Before the first paint this reports the defaults (16 by 100 vertical, 100 by 16 horizontal);
    // after it, the last painted size.
    Dimension    dim = new Dimension();
    
    if(m_nOrientation==VERTICAL)
    {
        dim.width = m_nVscrollWidth;
        dim.height = m_nVscrollHeight;
    }
    else
    {
        dim.width = m_nHscrollWidth;
        dim.height= m_nHscrollHeight;
    }
    return dim;
}
//-------------------------------------------------------------------------
// Go up left one page.
//-------------------------------------------------------------------------
private synchronized void goUpLeftOnePageforScroll(Graphics g)
{
    // Already at or below the minimum: pin the value and stop with no redraw and no event.
    if(m_nCurPos<=        m_nMinPos)
    {
        m_nCurPos     = m_nMinPos;
        return;
    }
    // Pull an over-range value back to the maximum before stepping.
    if(m_nCurPos>=m_nMaxPos)
        m_nCurPos = m_nMaxPos;
    // Step back by a page, which is the visible extent unless setPageIncrement changed it; the
    // result is clamped at the minimum.
    m_nCurPos     -= m_nPageIncrement;
    if(m_nCurPos<=        m_nMinPos)
        m_nCurPos     = m_nMinPos;

    if(m_nOrientation==VERTICAL)
    {
        calScrollBarPosforVscroll();
        // Pushed with the up/left flag darkens the track before the thumb, showing the page press
        // until mouse up redraws it plain.
        drawScrollAreaforVerScroll(g, true, true);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g, true, true);
        drawScrollBarforHorScroll(g);
    }
    // Tell the parent, which can read the new value with getValue.
    if(getParent()!=null)
        getParent().deliverEvent(new Event(this,Event.SCROLL_PAGE_UP, null));

}
//-------------------------------------------------------------------------
// GoDown one line.
//-------------------------------------------------------------------------
private synchronized void goDownRightOneLineforScroll(Graphics g)
{
    // first draw the mouse down button
    if(m_nOrientation==VERTICAL)
    {
        // The button is drawn pressed before any limit check, so it looks pressed even when the
        // value is already at the maximum.
        drawButtondownforVerScroll(g, true, false);
    }
    else
    {
        drawButtonrightforHorScroll(g, true, false);
    }
    // Pin an under-range value to the minimum; at the maximum, stop without a redraw or event.
    if(m_nCurPos<=        m_nMinPos)
        m_nCurPos     = m_nMinPos;
    if(m_nCurPos>=m_nMaxPos)
    {
        m_nCurPos = m_nMaxPos;
        return;
    }
    // Step forward one line and clamp. From 89 with increment 1 the value becomes 90; a later
    // press at 90 returns early.
    m_nCurPos     += m_nLineIncrement;
    if(m_nCurPos>=m_nMaxPos)
        m_nCurPos = m_nMaxPos;
    if(m_nOrientation==VERTICAL)
    {
        calScrollBarPosforVscroll();
        drawScrollAreaforVerScroll(g, false, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g, false, false);
        drawScrollBarforHorScroll(g);
    }
    // Tell the parent after the thumb has been redrawn.
    if(getParent()!=null)
        getParent().deliverEvent(new Event(this,Event.SCROLL_LINE_DOWN, null));
}
//-------------------------------------------------------------------------
// Draw the left or right triangle for HorizontalScroll
//-------------------------------------------------------------------------
private void drawTriangleforHorizontal(Graphics g, boolean direction, boolean pushed)
{
    int        px[];
    int        py[];
    int        size;
    int        left;
    int        top;
    int        i;

    // Arrow size scales with the button width. A 16-pixel button gives size 3, left 6, and for
    // height 16 a top of 4, so the triangle spans rows 4 to 10.
    size = m_nHscrollButtonWidth / 4 - 1;
    left = size<<1;
    top = m_nHscrollHeight/2 - (size+1);
    
    px = new int[3];
    py = new int[3];
    if(direction)
    {
        // Left arrow: the tip is at x 5 and the base at x 8 for a 16-pixel button.
        left --;
        px[0] = left + size;
        px[1] = left;
        px[2] = left + size;
    }
    else
    {
        // Right arrow is mirrored from the far edge. For width 100 the tip is at 93 and the base
        // at 90.
        left = m_nHscrollWidth - left - 1;
        px[0] = left - size;
        px[1] = left;
        px[2] = left - size;
    }
    py[0] = top;
    py[1] = top + size;
    py[2] = top + size + size;
    
    // Shift every vertex one pixel right and down so the arrow moves with the pressed face.
    if(pushed)
    {
        i = 0;
        do{
            px[i] ++;
            py[i] ++;
        }while((++i)<3);
    }
    g.setColor(m_ColorBlack);
    g.drawPolygon(px, py, 3);
    // Close the base edge explicitly, then fill so the arrow is solid.
    g.drawLine(px[0], py[0], px[2], py[2]);
    g.fillPolygon(px, py, 3);
}
//-------------------------------------------------------------------------
// Seperate the char down x, y from the x min width and max width, and
// the y min width, and max width.
//-------------------------------------------------------------------------
private void determineClickPartVertical(int x, int y)
{
    // A point outside the component selects no part.
    if(((x<0)||(y<0))||((x>=m_nVscrollWidth)||(y>=m_nVscrollHeight)))
    {
        m_MouseActivedPart = NOT_ACTIVED;
        return;
    }
    // Top button rows come first and bottom button rows second. Inside the track, the part before
    // the thumb, the thumb (both ends included) and the part after it follow, tested in that
    // order, so a shared boundary pixel counts as thumb.
    if(y<m_nVscrollButtonHeight)
    {
        m_MouseActivedPart = UP_LEFT;
    }
    else if(y>m_nVscrollHeight-m_nVscrollButtonHeight)
    {
        m_MouseActivedPart = DOWN_RIGHT;
    }
    else if(m_nVscrollbarPos>=0)
    {
        if((y>=m_nVscrollButtonHeight)&&(y<m_nVscrollbarPos))
            m_MouseActivedPart = UP_LEFT_PART;
        else if((y>=m_nVscrollbarPos)&&(y<=m_nVscrollbarPos+m_nVscrollbarHeight))
            m_MouseActivedPart = SCROLLBAR;
        else if((y>=m_nVscrollbarPos+m_nVscrollbarHeight)
                    &&(y<=m_nVscrollHeight-m_nVscrollButtonHeight))
            m_MouseActivedPart = DOWN_RIGHT_PART;
    }
    else
    {
        // With no thumb shown, track clicks do nothing.
        m_MouseActivedPart = NOT_ACTIVED;
    }
}
//-------------------------------------------------------------------------
// ParamString.
//-------------------------------------------------------------------------
protected String paramString()
{
    return "BsscScrollbar";
}
//-------------------------------------------------------------------------
// Determine the clicked part, and do the process.
//-------------------------------------------------------------------------
private synchronized void doMouseDown(int x, int y)
{
    Graphics    g;
    // Remember how far the thumb's leading edge is from the pointer. With the thumb at 46 and a
    // press at 50 the offset is -4, so a drag to 60 places the thumb at 56. Only the offset for
    // this orientation is used later.
    m_nDeltaxforScrollH = m_nHscrollbarPos - x;
    m_nDeltayforScrollV = m_nVscrollbarPos - y;
    // Marks the press for the polling thread, which will repeat this method while the mouse is
    // held.
    m_bMouseDown = true;
    m_nMousex = x;
    m_nMousey = y;
    if(m_bi!=null)
        g = m_bi.getGraphics();
    else
        g = this.getGraphics();
    // Sets m_MouseActivedPart. A press on the thumb does nothing here; movement comes from drag
    // events.
    determineClickPart(x, y);
    switch(m_MouseActivedPart)
    {
    case    UP_LEFT:
        goUpLeftOneLineforScroll(g);
        break;
    case    DOWN_RIGHT:
        goDownRightOneLineforScroll(g);
        break;
    case    UP_LEFT_PART:
        goUpLeftOnePageforScroll(g);
        break;
    case    DOWN_RIGHT_PART:
        goDownRightOnePageforScroll(g);
        break;
    default:
        break;
    }
    // Copy the updated image to the screen once all drawing is done.
    if(m_bi!=null)
    {
        Graphics gpaint = this.getGraphics();
        gpaint.drawImage(m_bi, 0, 0, this);
        gpaint.dispose();
    }
    g.dispose();
}
//-------------------------------------------------------------------------
// Get the Position from the scrollbar location
//-------------------------------------------------------------------------
private void getPositionFromScrollbar()
{
    if(m_nOrientation==VERTICAL)
    {
        // Thumb offset into the track is the pointer plus the grab offset, minus the top button.
        int    pos = m_nMousey+m_nDeltayforScrollV -m_nVscrollButtonHeight;
        // Free travel is the track minus the thumb. The offset is clamped into 0 to that value so
        // the thumb stays between the buttons.
        int     maxpos = m_nVscrollHeight-m_nVscrollButtonHeight*2-m_nVscrollbarHeight;
        if(pos>=maxpos)
            pos = maxpos;
        if(pos<=0)
            pos = 0;
        // The thumb pixel follows the pointer directly instead of being recomputed from the value.
        m_nVscrollbarPos = pos + m_nVscrollButtonHeight;
        
        float        posrate;
        
        // Turn the clamped offset into a fraction of the travel. For height 100, buttons 16 and
        // thumb 8 the travel is 60; an offset of 40 gives about 0.667.
        posrate = (float)pos/maxpos;
        if(posrate>=1)
            posrate = 1;
        if(posrate<=0)
            posrate = 0;
        // Map the fraction onto the range, truncating. 0.667 of 0..90 gives 60.
        m_nCurPos = (int)(m_nMinPos+(m_nMaxPos-m_nMinPos)*posrate);
    }
    else
    {
        // Horizontal counterpart using the x coordinate, the button width and the thumb width.
        int    pos = m_nMousex+m_nDeltaxforScrollH -m_nHscrollButtonWidth;
        int     maxpos = m_nHscrollWidth-m_nHscrollButtonWidth*2-m_nHscrollbarWidth;
        if(pos>=maxpos)
            pos = maxpos;
        if(pos<=0)
            pos = 0;
        m_nHscrollbarPos = pos + m_nHscrollButtonWidth;

        float        posrate;
        
        posrate = (float)pos/maxpos;
        if(posrate>=1)
            posrate = 1;
        if(posrate<=0)
            posrate = 0;
        // Same mapping as the vertical case: minimum plus the range times the fraction, truncated.
        m_nCurPos = (int)(m_nMinPos+(m_nMaxPos-m_nMinPos)*posrate);
    }
}
//-------------------------------------------------------------------------
// SetValue.
//-------------------------------------------------------------------------
public synchronized void setValue(int value)
{
    // An out-of-range value is ignored entirely: no change, no redraw, no event.
    if((value<m_nMinPos)||(value>m_nMaxPos))
        return;

    Graphics        g;

    //-- we can process it now.
    m_nCurPos = value;
    
    // Draw into the off-screen image when one exists.
    if(m_bi!=null)
        g = m_bi.getGraphics();
    else
        g = this.getGraphics();
    // The parent is notified before the thumb is redrawn.
    if(getParent()!=null)
    getParent().deliverEvent(new Event(this,Event.SCROLL_ABSOLUTE, null));
    // Recompute the thumb from the new value, then redraw the track and thumb.
    if(m_nOrientation==VERTICAL)
    {
        calScrollBarPosforVscroll();
        drawScrollAreaforVerScroll(g, false, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g, false, false);
        drawScrollBarforHorScroll(g);
    }
    // Copy the result to the screen and release both graphics objects.
    if(m_bi!=null)
    {
        Graphics gpaint = this.getGraphics();
        gpaint.drawImage(m_bi, 0, 0, this);
        gpaint.dispose();
    }
    g.dispose();
}
//-------------------------------------------------------------------------
// ScrollPosChanged.
//-------------------------------------------------------------------------
private void scrollPosChanged()
{
    // An empty or inverted range is marked -1, which the thumb calculations treat as disabled; the
    // visible fraction is left unchanged.
    if(m_nMaxPos <= m_nMinPos)
    {
        m_fPosPercent = (float )-1.0;
        return;
    }
    // Position fraction: value 45 in 0..90 gives 0.5.
    m_fPosPercent = (float)(m_nCurPos-m_nMinPos)/(m_nMaxPos-m_nMinPos);
    // Adding the visible extent back recovers the full span. Visible 10 over range 0..90 gives
    // 10/100 = 0.1.
    m_fVisiblePercent = (float)m_nVisible/(m_nMaxPos+m_nVisible-m_nMinPos);
}
//-------------------------------------------------------------------------
// GetValue.
//-------------------------------------------------------------------------
public int getValue()
{
    return m_nCurPos;
}
//-------------------------------------------------------------------------
// GetMinimum.
//-------------------------------------------------------------------------
public int getMinimum()
{
    return m_nMinPos;
}
//-------------------------------------------------------------------------
// Get value from scrollbar, and then process it
//-------------------------------------------------------------------------
private synchronized void doMouseDrag(int x, int y)
{
    Graphics        g;
    // Store the pointer so the polling thread also sees where the mouse is now.
    m_nMousex = x;
    m_nMousey = y;
    if(m_bi!=null)
        g = m_bi.getGraphics();
    else
        g = this.getGraphics();
    //-------------------------------------------------------------------
    // first draw using current activated part.
    int PrevMouseActivePart = m_MouseActivedPart;
    // This hit test overwrites the part field, so the press part was saved just above.
    determineClickPart(x, y);
    // The pointer has left the pressed part. Redraw that part in its released look; a thumb press
    // still follows the pointer through doDragScrollBar.
    if(m_MouseActivedPart!= PrevMouseActivePart)
    {
        switch(PrevMouseActivePart)
        {
        case    UP_LEFT:
            if(m_nOrientation==VERTICAL)
            {
                drawButtonupforVerScroll(g, false, false);
            }
            else
            {
                drawButtonleftforHorScroll(g, false, false);
            }
            break;
        case   DOWN_RIGHT:
            if(m_nOrientation==VERTICAL)
            {
                drawButtondownforVerScroll(g, false, false);
            }
            else
            {
                drawButtonrightforHorScroll(g, false, false);
            }
            break;
        case    SCROLLBAR:
            doDragScrollBar(g);
            break;
        case    UP_LEFT_PART:
        case    DOWN_RIGHT_PART:
            if(m_nOrientation==VERTICAL)
            {
                drawScrollAreaforVerScroll(g, false, false);
                drawScrollBarforVerScroll(g);
            }
            else
            {
                drawScrollAreaforHorScroll(g, false, false);
                drawScrollBarforHorScroll(g);
            }
            break;
        default:
            break;
        }
        // Restore the press part so mouse up and the auto-repeat keep acting on what was pressed.
        m_MouseActivedPart = PrevMouseActivePart;
    }
    else
    {
        //current activated part is treated as scrollbar.
        if(m_MouseActivedPart==SCROLLBAR)
        {
            // Only a thumb press moves on drag; held arrow and track presses repeat through the
            // polling thread instead.
            doDragScrollBar(g);
        }
    }
    if(m_bi!=null)
    {
        Graphics gpaint = this.getGraphics();
        gpaint.drawImage(m_bi, 0, 0, this);
        gpaint.dispose();
    }
    g.dispose();
}
//-------------------------------------------------------------------------
// Constructor.
//-------------------------------------------------------------------------
public BsscScrollbar()
{
    // Defaults to a vertical bar.
    this(VERTICAL);
}
//-------------------------------------------------------------------------
// Constructor.
//-------------------------------------------------------------------------
public BsscScrollbar(int orientation)
{
    // Value 0, visible 10, range 0 to 100, which gives an adjusted maximum of 90.
    this(orientation, 0, 10, 0, 100);
}
//-------------------------------------------------------------------------
// Constructor.
//-------------------------------------------------------------------------
public BsscScrollbar(int orientation,
                       int value,
                       int visible,
                       int minimum,
                       int maximum)
{
    // Any orientation other than HORIZONTAL becomes VERTICAL.
    if(orientation==HORIZONTAL)
        m_nOrientation = orientation;
    else
        m_nOrientation = VERTICAL;
    m_nMinPos = minimum;
    // The stored maximum is reduced by the visible extent, as in setValues.
    m_nMaxPos = maximum-visible;
    m_nCurPos     = value;
    m_nVisible = visible;
    // This daemon thread polls the mouse state for auto-repeat until removeNotify interrupts it,
    // so it does not keep the program running.
    m_MouseDownCheck = new Thread(this);
    m_MouseDownCheck.setDaemon(true);
    m_MouseDownCheck.start();
    // A page defaults to one visible extent.
    m_nPageIncrement = m_nVisible;
}
///////////////////////////////////////////////////////////////////////////////////
//
//                            Paint the scrollbar
//
///////////////////////////////////////////////////////////////////////////////////
public void paint(Graphics gpaint)
{
    // A new off-screen image at the current size is built on every paint, so resizing needs no
    // extra handling.
    m_bi= createImage(size().width, size().height);
    Graphics g = m_bi.getGraphics();

    if(m_nOrientation!=HORIZONTAL)
    {
        // Take the geometry from the actual size. The button length is reset to the default and
        // then shrunk to the bar's thickness and to half its length so both buttons fit; a 16 by
        // 20 bar gets 10-pixel buttons.
        m_nVscrollWidth = this.size().width;
        m_nVscrollHeight = this.size().height;
        m_nVscrollButtonHeight = m_nVscrollButtonDefHeight;
        if(m_nVscrollButtonHeight>m_nVscrollWidth)
            m_nVscrollButtonHeight = m_nVscrollWidth;
        if(m_nVscrollButtonHeight>m_nVscrollHeight/2)
            m_nVscrollButtonHeight = m_nVscrollHeight/2;

        // Forced draws, because the new image is blank whatever the pushed flags say; this also
        // resets both flags to false.
        drawButtonupforVerScroll(g,false, true);
        drawButtondownforVerScroll(g,false, true);

        // The thumb geometry must be computed before the track and thumb are drawn.
        calScrollBarPosforVscroll();
        drawScrollAreaforVerScroll(g, false, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        m_nHscrollWidth = this.size().width;
        m_nHscrollHeight = this.size().height;
        m_nHscrollButtonWidth = m_nHscrollButtonDefWidth;
        if(m_nHscrollButtonWidth>m_nHscrollHeight)
            m_nHscrollButtonWidth = m_nHscrollHeight;
        if(m_nHscrollButtonWidth>m_nHscrollWidth/2)
            m_nHscrollButtonWidth = m_nHscrollWidth/2;

        drawButtonleftforHorScroll(g,false, true);
        drawButtonrightforHorScroll(g,false, true);

        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g, false, false);
        drawScrollBarforHorScroll(g);
    }
    // Release the image graphics, then copy the image onto the component.
    g.dispose();
    gpaint.drawImage(m_bi, 0,0, this);
}
//-------------------------------------------------------------------------
// GetVisible.
//-------------------------------------------------------------------------
public int getVisible()
{
    return m_nVisible;
}
//-------------------------------------------------------------------------
// Draw the button for VerticalScroll
//-------------------------------------------------------------------------
// right        : begins (0,  D_height - V_height) and size (V_width, V_height)
// up_left      : begins (0,  0)          and size (V_width, V_height)
//-------------------------------------------------------------------------
private void drawButtonupforVerScroll(Graphics g,boolean bPushed, boolean bForced)
{
    // Unforced redraws are skipped when the up button already shows this state.
    if((!bForced)&&(m_bUpLeftButtonPushed==bPushed))
        return;

    // The up button covers the top button-height rows at the full width.
    drawButton(g,0,0,m_nVscrollWidth,m_nVscrollButtonHeight,bPushed);
    drawTriangleforVertical(g, true, bPushed);
    m_bUpLeftButtonPushed = bPushed;
}
//-------------------------------------------------------------------------
// Draw the scroll area for HorizontalScroll
//-------------------------------------------------------------------------
private void drawScrollAreaforHorScroll(Graphics g,boolean bPushed, boolean bUp_Left)
{
    //-- draw the background
    //-->  The up area
    g.setColor(m_ColorDarkGray);
    // Dark top and bottom edges of the track between the buttons, with gray lines just inside
    // them.
    g.drawLine(m_nHscrollButtonWidth,0,
                    m_nHscrollWidth-m_nHscrollButtonWidth-1,0);
    //-->  The down area
    g.drawLine(m_nHscrollButtonWidth,m_nHscrollHeight-1,
                    m_nHscrollWidth-m_nHscrollButtonWidth-1,m_nHscrollHeight-1);
    g.setColor(m_ColorGray);
    //-->  The up area
    g.drawLine(m_nHscrollButtonWidth,1,
                    m_nHscrollWidth-m_nHscrollButtonWidth-1,1);
    //-->  The down area
    g.drawLine(m_nHscrollButtonWidth,m_nHscrollHeight-2,
                    m_nHscrollWidth-m_nHscrollButtonWidth-1,m_nHscrollHeight-2);

    //------------==-----------=
    // fill the area
    if(!bPushed)
    {
        // Plain state fills the whole track, including the area behind the thumb, so callers draw
        // the thumb afterwards.
        g.setColor(m_ColorBrightGray);
        g.fillRect(m_nHscrollButtonWidth, 2,
                m_nHscrollWidth-2*m_nHscrollButtonWidth, m_nHscrollHeight-4);
    }
    else
    {
        // Pushed state darkens the side the page press moves toward. With the up/left flag that is
        // from the left button to the thumb; otherwise it is from the thumb to the right button.
        if(bUp_Left)
        {
            g.setColor(m_ColorGrayBlack);
            //-->  The up_left area
            g.fillRect(m_nHscrollButtonWidth, 2,
                 m_nHscrollbarPos-m_nHscrollButtonWidth, m_nHscrollHeight-4);
            g.setColor(m_ColorBrightGray);
            //-->  The down_right area
            g.fillRect(m_nHscrollbarPos+m_nHscrollbarWidth, 2,
               m_nHscrollWidth-m_nHscrollButtonWidth-m_nHscrollbarPos-m_nHscrollbarWidth, m_nHscrollHeight-4);
        }
        else
        {
            g.setColor(m_ColorBrightGray);
            //-->  The up_left area
            g.fillRect(m_nHscrollButtonWidth, 2,
                 m_nHscrollbarPos-m_nHscrollButtonWidth, m_nHscrollHeight-4);
            g.setColor(m_ColorGrayBlack);
            //-->  The down_right area
            g.fillRect(m_nHscrollbarPos+m_nHscrollbarWidth, 2,
               m_nHscrollWidth-m_nHscrollButtonWidth-m_nHscrollbarPos-m_nHscrollbarWidth, m_nHscrollHeight-4);
        }
    }
}
//-------------------------------------------------------------------------
// The valus have been changed, if not visible, do not show.
// also, recalcate the m_fPosPercent, m_fVisiblePercent.
//-------------------------------------------------------------------------
public synchronized void setValues(int value, int visible, int minimum, int maximum)
{
    // Also resets the page increment to the visible extent, replacing any value set with
    // setPageIncrement.
    m_nVisible = visible;
    m_nPageIncrement = visible;
    m_nMinPos = minimum;
    // Adjusted maximum clamped so the range is never inverted. Visible 150 over 0..100 gives -50,
    // raised to 0, which disables the thumb.
    m_nMaxPos = maximum - visible;
    if(m_nMaxPos<m_nMinPos)
        m_nMaxPos = m_nMinPos;
    // If the value falls outside the new range, setValue returns early, so the old value is kept
    // and nothing is redrawn.
    setValue(value);
}
//-------------------------------------------------------------------------
// Go up left one line.
//-------------------------------------------------------------------------
private synchronized void goUpLeftOneLineforScroll(Graphics g)
{
    // first draw the mouse down button
    if(m_nOrientation==VERTICAL)
    {
        // Show the button pressed before checking the limit, so a press at the minimum still looks
        // pressed.
        drawButtonupforVerScroll(g, true, false);
    }
    else
    {
        drawButtonleftforHorScroll(g, true, false);
    }
    // At or below the minimum: pin the value and stop without a redraw or event.
    if(m_nCurPos<=        m_nMinPos)
    {
        m_nCurPos     = m_nMinPos;
        return;
    }
    if(m_nCurPos>=m_nMaxPos)
        m_nCurPos = m_nMaxPos;
    // Step back one line and clamp at the minimum.
    m_nCurPos     -= m_nLineIncrement;
    if(m_nCurPos<=        m_nMinPos)
        m_nCurPos = m_nMinPos;
    if(m_nOrientation==VERTICAL)
    {
        calScrollBarPosforVscroll();
        drawScrollAreaforVerScroll(g,false, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g,false, false);
        drawScrollBarforHorScroll(g);
    }
    // Tell the parent after redrawing.
    if(getParent()!=null)
        getParent().deliverEvent(new Event(this,Event.SCROLL_LINE_UP, null));
}
//-------------------------------------------------------------------------
// DoDragScrollBar
//-------------------------------------------------------------------------
private void doDragScrollBar(Graphics g)
{
    // Sets both the value and the thumb pixel from the pointer. The thumb is not recomputed here,
    // so it tracks the mouse exactly until mouse up snaps it.
    getPositionFromScrollbar();
    //-- then we post a event to parent.
    if(getParent()!=null)
    getParent().deliverEvent(new Event(this,Event.SCROLL_ABSOLUTE, null));

    // Redraw the plain track, then the thumb at its new place.
    if(m_nOrientation==VERTICAL)
    {
        drawScrollAreaforVerScroll(g, false, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        drawScrollAreaforHorScroll(g, false, false);
        drawScrollBarforHorScroll(g);
    }
}
//-------------------------------------------------------------------------
// Draw the up or down triangle for VerticalScroll
//-------------------------------------------------------------------------
private void drawTriangleforVertical(Graphics g, boolean direction, boolean pushed)
{
    int        px[];
    int        py[];
    int        size;
    int        left;
    int        top;
    int        i;

    // Arrow size scales with the button height. A 16 by 16 button gives size 3, left 4 (centred
    // across the width) and top 6.
    size = m_nVscrollButtonHeight / 4 - 1;
    left = m_nVscrollWidth/2 - (size+1);
    top = size<<1;
    
    px = new int[3];
    py = new int[3];

    if(direction)
    {
        // Up arrow: tip at (7,6) and base at y 9 for those sizes.
        px[0] = left;
        px[1] = left + size;
        px[2] = left + size + size;
        py[0] = top + size;
        py[1] = top;
        py[2] = top + size;
    }
    else
    {
        // Down arrow is mirrored from the bottom edge. For height 100 the tip is at y 93 and the
        // base at y 90.
        top = m_nVscrollHeight - top - 1;
        px[0] = left;
        px[1] = left + size;
        px[2] = left + size + size;
        py[0] = top - size;
        py[1] = top;
        py[2] = top - size;
    }
    // Shift one pixel right and down to match the pressed face.
    if(pushed)
    {
        i = 0;
        do{
            px[i] ++;
            py[i] ++;
        }while((++i)<3);
    }
    g.setColor(m_ColorBlack);
    g.drawPolygon(px, py, 3);
    g.drawLine(px[0], py[0], px[2], py[2]);
    g.fillPolygon(px, py, 3);
}
//-------------------------------------------------------------------------
// Draw the button for HorizontalScroll
//-------------------------------------------------------------------------
// right        : begins (D_width - H_width,0) and size (H_width,H_height)
// left      : begins (0,0) and size (H_width,H_height)
//-------------------------------------------------------------------------
private void drawButtonrightforHorScroll(Graphics g,boolean bPushed,boolean bForced)
{
    // Unforced redraws are skipped when the right button already shows this state.
    if((!bForced)&&(m_bDownRightButtonPushed==bPushed))
        return;

    // The right button sits against the far edge at the full height.
    drawButton(g, m_nHscrollWidth-m_nHscrollButtonWidth,0,
                        m_nHscrollButtonWidth,m_nHscrollHeight,bPushed);
    drawTriangleforHorizontal(g, false, bPushed);
    m_bDownRightButtonPushed = bPushed;
}
//-------------------------------------------------------------------------
// Draw the scroll area for VerticalScroll
//-------------------------------------------------------------------------
private void drawScrollAreaforVerScroll(Graphics g,boolean bPushed,boolean bUp_Left)
{
    //-- draw the background
    //-->  The up area
    g.setColor(m_ColorDarkGray);
    // Dark left and right edges of the track between the buttons, with gray lines just inside
    // them.
    g.drawLine(0, m_nVscrollButtonHeight, 0, m_nVscrollHeight-m_nVscrollButtonHeight-1);
    //-->  The down area
    g.drawLine(m_nVscrollWidth-1,m_nVscrollButtonHeight,
                    m_nVscrollWidth-1,m_nVscrollHeight-m_nVscrollButtonHeight-1);
    g.setColor(m_ColorGray);
    //-->  The up area
    g.drawLine(1, m_nVscrollButtonHeight, 1, m_nVscrollHeight-m_nVscrollButtonHeight-1);
    //-->  The down area
    g.drawLine(m_nVscrollWidth-2,m_nVscrollButtonHeight,
                    m_nVscrollWidth-2,m_nVscrollHeight-m_nVscrollButtonHeight-1);
    //-------------------------------------------
    // fill the area
    if(!bPushed)
    {
        // Plain fill of the whole track; the thumb is drawn over it afterwards.
        g.setColor(m_ColorBrightGray);
        g.fillRect(2, m_nVscrollButtonHeight,
                m_nVscrollWidth-4, m_nVscrollHeight-m_nVscrollButtonHeight*2);
    }
    else
    {
        // Pushed state darkens the side toward which the page press moves: above the thumb with
        // the up/left flag, below it otherwise.
        if(bUp_Left)
        {
            g.setColor(m_ColorGrayBlack);
            //-->  The up_left area
            g.fillRect(2, m_nVscrollButtonHeight,
                 m_nVscrollWidth-4, m_nVscrollbarPos-m_nVscrollButtonHeight);
            g.setColor(m_ColorBrightGray);
            //-->  The down_right area
            g.fillRect(2, m_nVscrollbarPos+m_nVscrollbarHeight,
               m_nVscrollWidth-4, m_nVscrollHeight-m_nVscrollButtonHeight-m_nVscrollbarPos-m_nVscrollbarHeight);
        }
        else
        {
            g.setColor(m_ColorBrightGray);
            //-->  The up_left area
            g.fillRect(2, m_nVscrollButtonHeight,
                 m_nVscrollWidth-4, m_nVscrollbarPos-m_nVscrollButtonHeight);
            g.setColor(m_ColorGrayBlack);
            //-->  The down_right area
            g.fillRect(2, m_nVscrollbarPos+m_nVscrollbarHeight,
                 m_nVscrollWidth-4, m_nVscrollHeight-m_nVscrollButtonHeight-m_nVscrollbarPos-m_nVscrollbarHeight);
        }
    }
}
//-------------------------------------------------------------------------
// Draw the one button.
//-------------------------------------------------------------------------
private void drawButton(Graphics g, int left, int top, int width, int height, boolean pushed)
{
    // Raised look built by overdrawing. After the five steps the outer top and left edges are
    // bright gray, the outer bottom and right edges black, the inner top and left edges white, the
    // inner bottom and right edges dark gray, and the face gray.
    if(!pushed)
    {
        g.setColor(m_ColorBlack);
        g.drawRect(left, top, width-1, height-1);
        g.setColor(m_ColorBrightGray);
        g.drawRect(left, top, width-2, height-2);
        g.setColor(m_ColorDarkGray);
        g.drawRect(left+1, top+1, width-3, height-3);
        g.setColor(m_ColorWhite);
        g.drawRect(left+1, top+1, width-4, height-4);
        g.setColor(m_ColorGray);
        g.fillRect(left+2, top+2, width-4, height-4);
    }
    else
    {
        // Pressed look: a flat dark gray outline around a gray face.
        g.setColor(m_ColorDarkGray);
        g.drawRect(left, top, width-1, height-1);
        g.setColor(m_ColorGray);
        g.fillRect(left+1, top+1, width-2, height-2);
    }
}
//-------------------------------------------------------------------------
// Go down one page.
//-------------------------------------------------------------------------
private synchronized void goDownRightOnePageforScroll(Graphics g)
{
    // Pin an under-range value; at or above the maximum, stop without a redraw or event.
    if(m_nCurPos<=    m_nMinPos)
        m_nCurPos = m_nMinPos;
    if(m_nCurPos>=m_nMaxPos)
    {
        m_nCurPos = m_nMaxPos;
        return;
    }
    // Step forward a page and clamp. With page 10 from 85 of 0..90, the value becomes 90.
    m_nCurPos     += m_nPageIncrement;
    if(m_nCurPos>=m_nMaxPos)
        m_nCurPos = m_nMaxPos;

    if(m_nOrientation==VERTICAL)
    {
        calScrollBarPosforVscroll();
        // Pushed without the up/left flag darkens the track after the thumb.
        drawScrollAreaforVerScroll(g, true, false);
        drawScrollBarforVerScroll(g);
    }
    else
    {
        calScrollBarPosforHscroll();
        drawScrollAreaforHorScroll(g, true, false);
        drawScrollBarforHorScroll(g);
    }
    // Tell the parent after redrawing.
    if(getParent()!=null)
        getParent().deliverEvent(new Event(this,Event.SCROLL_PAGE_DOWN, null));
}
//-------------------------------------------------------------------------
// Check the MouseDown state and process it
//-------------------------------------------------------------------------
public void run()
{
    // The polling loop ends when removeNotify interrupts the thread.
    while(true)
    {
        // Poll first, then sleep, so each cycle is about 100 ms.
        checkMouseState();
        try
        {
            Thread.sleep(100);
        }
        catch(InterruptedException e)
        {
            // An interrupt from removeNotify ends the thread.
            return;
        }
    }
}
//-------------------------------------------------------------------------
// AddNotify: a bar added again after removeNotify gets a new polling thread.
//-------------------------------------------------------------------------
public void addNotify()
{
    super.addNotify();
    // The constructor has already started a thread, so the first addNotify starts none.
    if(m_MouseDownCheck==null)
    {
        m_MouseDownCheck = new Thread(this);
        m_MouseDownCheck.setDaemon(true);
        m_MouseDownCheck.start();
    }
}
//-------------------------------------------------------------------------
// RemoveNotify: the polling thread ends with the bar's peer.
//-------------------------------------------------------------------------
public void removeNotify()
{
    if(m_MouseDownCheck!=null)
        m_MouseDownCheck.interrupt();
    // Cleared so the next addNotify knows to start a fresh thread.
    m_MouseDownCheck = null;
    super.removeNotify();
}
//-------------------------------------------------------------------------
// HandleEvent
//-------------------------------------------------------------------------
public boolean handleEvent(Event evt)
{
    // Events whose target is another component are left unhandled, so postEvent passes them on
    // to the parent.
    if(evt.target!=this)
    return false;
    switch (evt.id)
    {
    case Event.MOUSE_DOWN:
        // Restart the repeat delay for each new press.
        m_nMouseDownTicks = 0;
        doMouseDown(evt.x, evt.y);
        return true;

    case Event.MOUSE_UP:
        doMouseUp(evt.x, evt.y);
        return true;

    // Enter and exit events are consumed and ignored.
    case Event.MOUSE_ENTER:
    case Event.MOUSE_EXIT:
        return true;

    case Event.MOUSE_DRAG:
        doMouseDrag(evt.x, evt.y);
        return true;
    }
    // Other events aimed at this bar go to the default handling.
    return super.handleEvent(evt);
}
//-------------------------------------------------------------------------
// CheckMouseState
//-------------------------------------------------------------------------
private synchronized void checkMouseState()
{
    if(m_bMouseDown==false)
        return;
    // The first three polls after a press only count up, which delays the repeat.
    if(m_nMouseDownTicks<m_nMouseDownRepeatTicks)
    {
        m_nMouseDownTicks ++;
        return;
    }
    // Hit-test the stored pointer, then restore the press part. The press repeats only while the
    // pointer is still over that part, so a held page press stops once the thumb moves under the
    // pointer.
    int pressedPart = m_MouseActivedPart;
    determineClickPart(m_nMousex, m_nMousey);
    int pointerPart = m_MouseActivedPart;
    m_MouseActivedPart = pressedPart;
    if(pointerPart==pressedPart)
        doMouseDown(m_nMousex, m_nMousey);
}
//-------------------------------------------------------------------------
// GetPageIncrement.
//-------------------------------------------------------------------------
public int getPageIncrement()
{
    return m_nPageIncrement;
}
//-------------------------------------------------------------------------
// SetPageIncrement.
//-------------------------------------------------------------------------
public void setPageIncrement(int l)
{
    // setValues later resets this to the visible extent.
    m_nPageIncrement = l;
}
//-------------------------------------------------------------------------
// Seperate the char down x, y from the x min width and max width, and
// the y min width, and max width.
//-------------------------------------------------------------------------
private void determineClickPartHorizontal(int x, int y)
{
    // Horizontal counterpart of the vertical hit test: outside the component means no part.
    if(((x<0)||(y<0))||((x>=m_nHscrollWidth)||(y>=m_nHscrollHeight)))
    {
        m_MouseActivedPart = NOT_ACTIVED;
        return;
    }
    // Left button columns first and right button columns second. Inside the track, the part before
    // the thumb, the thumb (both ends included) and the part after it follow, so a shared boundary
    // pixel counts as thumb.
    if(x<m_nHscrollButtonWidth)
    {
        m_MouseActivedPart = UP_LEFT;
    }
    else if(x>m_nHscrollWidth-m_nHscrollButtonWidth)
    {
        m_MouseActivedPart = DOWN_RIGHT;
    }
    else if(m_nHscrollbarPos>=0)
    {
        if((x>=m_nHscrollButtonWidth)&&(x<m_nHscrollbarPos))
            m_MouseActivedPart = UP_LEFT_PART;
        else if((x>=m_nHscrollbarPos)&&(x<=m_nHscrollbarPos+m_nHscrollbarWidth))
            m_MouseActivedPart = SCROLLBAR;
        else if((x>=m_nHscrollbarPos+m_nHscrollbarWidth)
                    &&(x<=m_nHscrollWidth-m_nHscrollButtonWidth))
            m_MouseActivedPart = DOWN_RIGHT_PART;
    }
    else
    {
        // With no thumb shown, track clicks do nothing.
        m_MouseActivedPart = NOT_ACTIVED;
    }
}
//-------------------------------------------------------------------------
// Seperate the char down x, y from the x min width and max width, and
// the y min width, and max width.
//-------------------------------------------------------------------------
private void determineClickPart(int x, int y)
{
    // The result goes into m_MouseActivedPart rather than being returned, so callers that only
    // want to test a point save and restore that field.
    if(m_nOrientation==VERTICAL)
        determineClickPartVertical(x, y);
    else
        determineClickPartHorizontal(x, y);
}
//-----------------------------------------------------------------
// GetOrientation.
//-----------------------------------------------------------------
public int getOrientation()
{
    return m_nOrientation;
}
}
