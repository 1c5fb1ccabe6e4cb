/*
 * Builds one Report holding a TimedValue, one Item with one Event (with its Session and AppInfo),
 * one Counter and one string. It then encodes the report into protobuf bytes and prints the byte
 * count and the bytes in hex. The size must be computed before writing, because ProtoWriter only
 * fills an array it is given and cannot grow it.
 */
import com.yandex.metrica.AppInfo;
import com.yandex.metrica.Counter;
import com.yandex.metrica.Event;
import com.yandex.metrica.Item;
import com.yandex.metrica.Report;
import com.yandex.metrica.Session;
import com.yandex.metrica.TimedValue;
import com.yandex.metrica.impl.ob.ProtoWriter;

/**
 * Builds a report, encodes it to protobuf bytes and prints them in hex.
 * Run: java -cp target/classes examples/ReportExample.java
 */
public class ReportExample {
    public static void main(String[] args) throws Exception {
        Event event = new Event();
        event.startTime = 1765584000000L;
        event.endTime = 1765584005000L;
        event.eventType = 1;
        event.eventName = "page_opened";
        event.session = new Session();
        event.session.sessionId = "session-1";
        event.appInfo = new AppInfo();
        event.appInfo.appName = "Coloring book";
        event.appInfo.packageName = "com.lanbedex.benocol";

        Item item = new Item();
        item.timestamp = 1765584000000L;
        item.events = new Event[] { event };

        Counter counter = new Counter();
        counter.key = "pages";
        counter.value = "3";

        Report report = new Report();
        report.b_3 = new TimedValue();
        report.b_3.b_3 = 1765584000000L;
        report.b_3.c = 7;
        report.c_3 = new Item[] { item };
        report.d = new Counter[] { counter };
        report.f_3 = new String[] { "first launch" };

        // The array gets exactly getSerializedSize bytes. If writeTo wrote more, ProtoWriter would
        // throw WriteException; if it wrote fewer, the unwritten tail would stay zero.
        byte[] bytes = new byte[report.getSerializedSize()];
        report.writeTo(new ProtoWriter(bytes));

        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Formatter adds 256 to a negative Byte for %x, so every byte prints as two hex
            // digits.
            hex.append(String.format("%02x", b));
        }
        System.out.println(bytes.length + " bytes: " + hex);
    }
}
