/*
 * Draws one PNG per row of ART and writes it into OUT. For each row, main scales the dp size to
 * pixels, widens the canvas when there is a word, fills the shape and then draws the word. For "k"
 * rows the word is punched out of the shape rather than painted on it. Every file is drawn again
 * on each run and written over the previous one.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Writes the app's placeholder art once (run from the repo root: java tools/Placeholders.java; commit the PNGs).
 * Missing art is a plain placeholder: one solid shape each (circle or rounded square) in its own colour; a button
 * that can show no text of its own gets a short word on it, dark or light as its colour needs. The images go to
 * src/main/res/drawable-xhdpi (2 px a dp), under the drawable names that the code and layouts use.
 */
public class Placeholders {
    /**
     * A relative path, so it resolves against the working directory; that is why the tool must be
     * run from the repo root.
     */
    static final String OUT = "src/main/res/drawable-xhdpi";
    /**
     * An absolute font path on the machine that runs the tool. If the file is absent,
     * Font.createFont throws before mkdirs runs, so nothing is created or written.
     */
    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf";

    /** name, shape (o = circle, r = rounded square, k = rounded square with the word cut out), size in dp, colour, word. */
    static final Object[][] ART = {
        // indicators and list icons: no word
        {"ic_arrow_down", "r", 24, 0x616161, ""},
        {"ic_arrow_down_line_icon", "r", 24, 0x757575, ""},
        {"ic_asset_status", "r", 24, 0x00ACC1, ""},
        {"ic_asset_status_bar", "r", 24, 0xFF7043, ""},
        {"ic_barcode_chip_icon", "r", 24, 0x5D4037, ""},
        {"ic_qr_chip_icon", "r", 24, 0x512DA8, ""},
        {"ic_calandar", "r", 24, 0x8E24AA, ""},
        {"ic_circle", "o", 20, 0xFFFFFF, ""},
        {"ic_checkbox_gray", "o", 24, 0xA0A0A0, ""},
        {"ic_ra_select_tick", "o", 24, 0x43A047, ""},
        {"ic_select_tickblue", "o", 24, 0x1E88E5, ""},
        {"ic_success_icon", "o", 24, 0x2E7D32, ""},
        {"ic_failure_icon", "o", 24, 0xC62828, ""},
        {"ic_dialog_alert", "r", 24, 0xFDD835, ""},
        {"ic_download_dark", "r", 24, 0x37474F, ""},
        {"ic_notification_bar", "r", 24, 0x0277BD, ""},
        {"ic_forward", "r", 24, 0x00897B, ""},
        {"ic_reply", "r", 24, 0x3949AB, ""},
        {"ic_from_requester", "r", 24, 0xFFE0B2, ""},
        {"ic_from_technician", "r", 24, 0xBBDEFB, ""},
        {"ic_info", "r", 24, 0x039BE5, ""},
        {"ic_search_arrow", "r", 24, 0x6D4C41, ""},
        {"ic_technician", "r", 24, 0x0288D1, ""},
        {"ic_tasks", "r", 24, 0x7CB342, ""},
        {"ic_listview_documents", "r", 24, 0x1976D2, ""},
        {"ic_listview_pdf", "r", 24, 0xD32F2F, ""},
        {"ic_listview_pictures", "r", 24, 0x388E3C, ""},
        {"ic_listview_presentations", "r", 24, 0xF57C00, ""},
        {"ic_listview_sheets", "r", 24, 0x9E9D24, ""},
        {"ic_listview_zip", "r", 24, 0x795548, ""},
        {"ic_overdue", "r", 24, 0xE53935, ""},
        // the drawer's items
        {"ic_nav_requests", "r", 24, 0x5C6BC0, ""},
        {"ic_nav_templates", "r", 24, 0x26A69A, ""},
        {"ic_nav_assets", "r", 24, 0xFF8F00, ""},
        {"ic_nav_filters", "r", 24, 0x7E57C2, ""},
        {"ic_nav_settings", "r", 24, 0x9E9E9E, ""},
        {"ic_nav_feedback", "r", 24, 0xF06292, ""},
        // empty views
        {"ic_menu_conversation", "r", 96, 0x9575CD, ""},
        {"ic_no_approvals", "r", 96, 0xB0BEC5, ""},
        {"ic_no_attachments", "r", 96, 0xA1887F, ""},
        {"ic_no_conversation", "r", 96, 0x9FA8DA, ""},
        {"ic_no_network", "r", 96, 0xEF9A9A, ""},
        {"ic_no_notification", "r", 96, 0xFFE082, ""},
        {"ic_no_request", "r", 96, 0x90CAF9, ""},
        {"ic_no_worklog", "r", 96, 0xA5D6A7, ""},
        {"tasks", "r", 96, 0x689F38, ""},
        // buttons that show no text of their own: a word each
        {"ic_add", "r", 24, 0x43A047, "Add"},
        {"ic_edit_act_icon", "r", 24, 0xFB8C00, "Edit"},
        {"ic_select_tickgrey", "r", 24, 0x757575, "Save"},
        {"ic_assign_act", "r", 24, 0x1E88E5, "Assign"},
        {"ic_assign_act_icon", "r", 24, 0x1565C0, "Assign"},
        {"ic_user_server_settings", "r", 24, 0x455A64, "Server"},
        {"ic_listview_menu", "r", 24, 0x607D8B, "Menu"},
        {"ic_menu", "r", 24, 0x3F51B5, "Menu"},
        {"ic_qr_icon", "r", 24, 0x311B92, "QR"},
        {"ic_barcode_icon", "r", 24, 0x4E342E, "Barcode"},
        {"ic_flash_on", "r", 24, 0xFFEB3B, "Flash"},
        {"ic_flash_off", "r", 24, 0x424242, "Flash"},
        {"ic_action_details", "r", 24, 0x0277BD, "Details"},
        {"ic_action_notes", "r", 24, 0xF9A825, "Notes"},
        {"ic_action_worklog", "r", 24, 0x2E7D32, "Worklog"},
        {"ic_action_resolution", "r", 24, 0x6A1B9A, "Resolution"},
        {"ic_action_tasks", "r", 24, 0x558B2F, "Tasks"},
        {"ic_action_approvals", "r", 24, 0xC62828, "Approvals"},
        {"ic_action_conversations", "r", 24, 0x3949AB, "Conversations"},
        {"ic_action_history", "r", 24, 0x5D4037, "History"},
        {"ic_action_attachments", "r", 24, 0x546E7A, "Files"},
        {"ic_approval_action", "r", 24, 0xAD1457, "Action"},
        {"ic_cab_members", "r", 24, 0x00695C, "CAB"},
        {"ic_roles", "r", 24, 0x4527A0, "Roles"},
        {"ic_send", "r", 24, 0x00838F, "Send"},
        {"ic_close", "r", 24, 0xD84315, "Close"},
        {"ic_clear", "r", 24, 0x8D6E63, "Clear"},
        {"ic_gallery", "r", 24, 0x6A1B9A, "Gallery"},
        {"ic_delete_item", "r", 24, 0xB71C1C, "Delete"},
        {"ic_download", "r", 24, 0x0097A7, "Download"},
        {"ic_back", "r", 24, 0x455A64, "Back"},
        {"ic_done", "r", 24, 0x1B5E20, "Done"},
        {"ic_drag_handle", "r", 24, 0x78909C, "Drag"},
        {"ic_refresh", "r", 24, 0x0091EA, "Refresh"},
        // the rich text editor tints its buttons (selected or not): the word is cut out of the shape, so it shows
        {"ic_rte_bold", "k", 24, 0x37474F, "Bold"},
        {"ic_rte_italic", "k", 24, 0x455A64, "Italic"},
        {"ic_rte_under_line", "k", 24, 0x546E7A, "Under"},
        {"ic_rte_strike_through", "k", 24, 0x607D8B, "Strike"},
        {"ic_rte_numbered_list", "k", 24, 0x5D4037, "Numbers"},
        {"ic_rte_bulleted_list", "k", 24, 0x6D4C41, "Bullets"},
        {"ic_rte_align_left", "k", 24, 0x00695C, "Left"},
        {"ic_rte_align_center", "k", 24, 0x00796B, "Center"},
        {"ic_rte_align_right", "k", 24, 0x00897B, "Right"},
        {"ic_rte_align_justify", "k", 24, 0x009688, "Justify"},
        {"ic_rte_indent", "k", 24, 0x283593, "Indent"},
        {"ic_rte_outdent", "k", 24, 0x303F9F, "Outdent"},
        {"ic_rte_block_quote", "k", 24, 0x4527A0, "Quote"},
        {"ic_rte_insert_horizontal_rule", "k", 24, 0x512DA8, "Rule"},
        {"ic_rte_insert_hyper_link", "k", 24, 0x1565C0, "Link"},
        {"ic_rte_insert_mail_to_link", "k", 24, 0x1976D2, "Mail"},
        {"ic_rte_insert_image", "k", 24, 0xAD1457, "Image"},
        {"ic_rte_insert_table", "k", 24, 0x880E4F, "Table"},
        {"ic_rte_left_to_right", "k", 24, 0x4E342E, "LTR"},
        {"ic_rte_right_to_left", "k", 24, 0x3E2723, "RTL"},
        {"ic_rte_font_color", "k", 24, 0xBF360C, "Color"},
        {"ic_rte_font_background_color", "k", 24, 0xE65100, "Fill"},
        {"ic_rte_remove_formatting", "k", 24, 0x424242, "Plain"},
    };

    public static void main(String[] args) throws Exception {
        // Set before the first AWT call so that it takes effect; it lets the images be drawn on a
        // machine with no display.
        System.setProperty("java.awt.headless", "true");
        // A size of 20 units is 20 px on these 2 px-per-dp images, so the words come out 10 dp
        // tall.
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT)).deriveFont(20f);
        // Any result is ignored: an existing folder is fine, and a folder that cannot be made only
        // shows up later as a write failure.
        new File(OUT).mkdirs();
        for (Object[] a : ART) {
            // Each row must hold String, String, Integer, Integer, String in this order, or the
            // casts below throw ClassCastException.
            String name = (String) a[0], shape = (String) a[1], word = (String) a[4];
            // dp to pixels at 2 px a dp: a 24 dp icon is 48 px square, a 96 dp empty-view image
            // 192 px.
            int size = 2 * (Integer) a[2], rgb = (Integer) a[3];
            int width = size;
            if (!word.isEmpty()) {
                // A throwaway 1×1 image gives a Graphics2D just to measure the word before the
                // real canvas size is known.
                Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
                // The width is the word plus 8 px of margin on each side, and never less than the
                // square size. For example, a word that measures 60 px gives max(48, 76) = 76 px
                // wide.
                width = Math.max(size, probe.getFontMetrics(font).stringWidth(word) + 16);
                probe.dispose();
            }
            BufferedImage image = new BufferedImage(width, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Color colour = new Color(rgb);
            g.setColor(colour);
            // The oval fills the whole canvas, so it is a circle only while width equals size. No
            // "o" row in ART has a word, so none of them is widened into an ellipse.
            if (shape.equals("o")) g.fillOval(0, 0, width, size);
            else g.fillRoundRect(0, 0, width, size, size / 3, size / 3);
            // DstOut keeps the shape only where the text is not drawn, so the glyphs become
            // transparent holes. A tint applied later then shows the word as the background
            // through the shape, and the text colour picked below does not matter for these rows.
            if (shape.equals("k")) g.setComposite(AlphaComposite.DstOut);
            if (!word.isEmpty()) {
                g.setFont(font);
                // dark words on light colours, white on dark ones, so the word stays readable
                double light = 0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue();
                g.setColor(light > 150 ? new Color(0x212121) : Color.WHITE);
                FontMetrics m = g.getFontMetrics();
                // x centres the word across the possibly widened canvas. y puts the text's line
                // box in the vertical middle and then moves down by the ascent, because drawString
                // takes the baseline.
                g.drawString(word, (width - m.stringWidth(word)) / 2, (size - m.getHeight()) / 2 + m.getAscent());
            }
            // Disposed before writing; the pixels already live in the image, so freeing the
            // Graphics loses nothing.
            g.dispose();
            // The image is saved as name.png, so the row's name must be the drawable name that the
            // app looks up.
            ImageIO.write(image, "png", new File(OUT, name + ".png"));
        }
        // This counts the rows of ART; it matches the number of distinct files only while no two
        // rows share a name.
        System.out.println(ART.length + " images in " + OUT);
    }
}
