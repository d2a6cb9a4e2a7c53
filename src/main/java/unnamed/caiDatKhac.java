package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import game.GameMidlet;

/**
 * This form edits BackgroundLoader.mode and BackgroundLoader.pageSizeLimit and keeps them in a
 * one-record store. Loading happens once, in the static block, when the class is first used.
 */
public final class caiDatKhac implements CommandListener {
    //Form của thiết lập khác
    private Form settingsForm = new Form(StringDecoder.decode("3C1D0786D2DA064F2494D4CA18"));

    //Nút cho thiết lập khác
    private Command okCommand;
    private Command backCommand;

    //Danh sách cho các lựa chọn
    private static ChoiceGroup modeChoice;
    /**
     * Both groups are static but are assigned by the constructor. showSettings needs an instance
     * to have been built first, or these are still null.
     */
    private static ChoiceGroup pageSizeChoice;

    //Các biến cho quản lý bản ghi
    private static RecordStore rs;
    /**
     * These streams are shared static fields. Each load or save replaces them, so they are not
     * meant to be used by two callers at once.
     */
    private static ByteArrayInputStream bais;
    private static ByteArrayOutputStream baos;

    private static DataInputStream dis;
    private static DataOutputStream dos;

    //Các hằng số dùng trong lớp
    private static int[] constants;

    //Nạp thiết lập đã lưu từ bản ghi
    static {
        // This must run first, because the code below reads constants and relies on the default
        // page size that initConstants sets.
        initConstants();

        //Giá trị mặc định của chế độ xử lý nền
        BackgroundLoader.mode = (byte) constants[2];
        // Any failure here is swallowed, so mode keeps 0 and pageSizeLimit keeps 1 from the
        // defaults.
        try {
            //Mở kho bản ghi (tạo mới nếu chưa có)
            rs = RecordStore.openRecordStore(StringDecoder.decode("20101C083721131B09370F140D"), constants[0] != 0);

            //Nếu số bản ghi là 0 thì không có bản ghi
            if (rs.getNumRecords() != 0) {
                //Ngược lại thì ta đọc dữ liệu từ bản ghi đầu tiên
                bais = new ByteArrayInputStream(rs.getRecord(constants[0]));
                // Record 1 holds two bytes: mode first, then pageSizeLimit. They must be read in
                // the same order they are written in commandAction.
                dis = new DataInputStream(bais);

                //Thiết lập chế độ xử lý nền
                BackgroundLoader.mode = dis.readByte();
                //Thiết lập kích thước trang tối đa
                BackgroundLoader.pageSizeLimit = dis.readByte();
            }
            //Đóng bản ghi
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    //Phương thức hiển thị
    public final void showSettings() {
        //Thiết lập lựa chọn xử lý nền
        modeChoice.setSelectedIndex(BackgroundLoader.mode, constants[0] != 0);
        //Thiết lập lựa chọn kích thước trang
        pageSizeChoice.setSelectedIndex(BackgroundLoader.pageSizeLimit, constants[0] != 0);
        // setSelectedIndex uses the stored bytes as indices into two-item groups, so the bytes
        // must be 0 or 1. Any other value throws before the form is shown.
        Display.getDisplay(GameMidlet.instance).setCurrent(settingsForm);
    }

    /**
     * Choosing item 0 stores 0, and any other choice stores 1. So mode and pageSizeLimit always
     * end up as 0 or 1, which keeps them valid indices for showSettings.
     */
    public final void commandAction(Command c, Displayable d) {
        //Nếu ta đồng ý
        if (c == okCommand) {
            //Thiết lập giá trị cho chế độ xử lý nền
            BackgroundLoader.mode = (byte) (modeChoice.isSelected(constants[2]) ? constants[2] : constants[0]);
            //Thiết lập giá trị cho kích thước trang
            BackgroundLoader.pageSizeLimit = (byte) (pageSizeChoice.isSelected(constants[2]) ? constants[2] : constants[0]);

            // The record is rebuilt with the same layout: mode byte, then page size byte. The
            // first save adds record 1, and later saves overwrite it.
            try {
                //Khai báo n làm mảng byte tạm
                byte[] n;

                //Tạo dòng byte ra
                baos = new ByteArrayOutputStream();
                //Tạo dòng dữ liệu ra
                dos = new DataOutputStream(baos);

                //Ghi chế độ xử lý nền vào bản ghi
                dos.writeByte(BackgroundLoader.mode);
                //Ghi kích thước trang vào bản ghi
                dos.writeByte(BackgroundLoader.pageSizeLimit);

                //Giải phóng dữ liệu dòng chảy đầu ra của dữ liệu
                dos.flush();
                //Đóng dòng chảy đầu ra
                dos.close();
                //Giải phóng dữ liệu byte ra ngoài
                baos.flush();

                //Mở bản ghi ứng dụng
                rs = RecordStore.openRecordStore(StringDecoder.decode("20101C083721131B09370F140D"), constants[0] != 0);
                //Lấy mảng byte kết quả
                n = baos.toByteArray();
                //Đóng byte ra ngoài
                baos.close();

                //Nếu bản ghi có số bản ghi bằng 0
                if (rs.getNumRecords() == 0)
                    //Ta thêm vào bản ghi mới
                    rs.addRecord(n, constants[2], n.length);
                else
                    //Ngược lại thì ta chỉnh sửa bản ghi
                    rs.setRecord(constants[0], n, constants[2], n.length);
                //Đóng kho bản ghi
                rs.closeRecordStore();
                //Bắt mọi loại lỗi
            } catch (Exception e) {
            }
            //Quay lại màn hình chính và hiện thông báo
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
            // This message is shown even when the write above threw, since the exception is
            // ignored.
            MathUtil.showMessage(StringDecoder.decode("24B3DE124806B1CF0155AAF689DFC51B480106A4C80B1A4F0BB6DA090F"));
        }

        //Nếu ta không đồng ý
        if (c == backCommand)
            //Quay lại màn hình chính
            Display.getDisplay(GameMidlet.instance).setCurrent(MathUtil.mainScreen);
    }

    //Hàm xây dựng mặc định
    public caiDatKhac() {
        //Thêm các dòng chữ
        settingsForm.append(StringDecoder.decode("8AF5CC47230DB1CE0B"));
        settingsForm.append(StringDecoder.decode("30180F17"));

        //Tạo lựa chọn đầu tiên
        settingsForm.append(modeChoice = new ChoiceGroup(
                null, ChoiceGroup.EXCLUSIVE, new String[]{
                StringDecoder.decode("2B1D8FDDC91C522D89CEF7"),
                StringDecoder.decode("2C94D5EC0B0D522C00001786D3E61C")}, new Image[2]));

        //Thêm dòng chữ
        settingsForm.append(StringDecoder.decode("3C1D01A4C911520189CFD112480E1AACDC1B0947060D93D5C51B4EA3F9A3C28ED3D60D473C2B2122"));

        //Tạo lựa chọn thứ hai
        settingsForm.append(pageSizeChoice = new ChoiceGroup(
                null, ChoiceGroup.EXCLUSIVE, new String[]{
                StringDecoder.decode("2A94D4CA1C"),
                StringDecoder.decode("3C94D4C81C")}, new Image[2]));

        //Tạo nút OK
        settingsForm.addCommand(okCommand = new Command(StringDecoder.decode("24B3DE12"), Command.OK, 1));
        //Tạo nút thoát (EXIT)
        settingsForm.addCommand(backCommand = new Command(StringDecoder.decode("2094D5C011"), Command.EXIT, 1));
        //Thiết lập người ra lệnh
        settingsForm.setCommandListener(this);
    }

    //Phương thức nạp hằng số cho các bản ghi
    private static void initConstants() {
        //Khởi tạo mảng
        constants = new int[5];
        // This value does three jobs: it is the boolean true (constants[0] != 0), the record ID of
        // the first record, and the value 1 stored for the second choice.
        constants[0] = 1;
        constants[1] = 2;
        // This value does three jobs: it is index 0, the array offset for addRecord and setRecord,
        // and the default mode.
        constants[2] = 0;
        constants[3] = 4;
        constants[4] = 7;

        //Giá trị mặc định của kích thước trang
        BackgroundLoader.pageSizeLimit = 1;
    }
}
