// Stand-in for the app's backend (stub server for the tests and the README's run command):
// the simple pages the app's WebViews load (agreements, privacy, the slide check that answers
// through the setYzForApp bridge handler) and plain generated pictures for seeded image names.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Pages {

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    Resp handle(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("static/") || (p.startsWith("files/") && p.contains("seed-"))) {
            return picture(p);
        }
        if (p.equals("service/index.html") || p.contains("agreement") || p.contains("argeement")
                || p.contains("serviceagreement")) {
            return page("用户服务协议", "本协议是您与本平台之间关于使用物流运输服务的约定。"
                    + "请您在使用前仔细阅读。使用本服务即表示您同意本协议的全部内容。");
        }
        if (p.equals("private/index.html") || p.contains("private")) {
            return page("隐私政策", "我们会按照法律法规收集和使用您的个人信息，仅用于提供运输服务，"
                    + "并采取安全措施保护您的信息。");
        }
        if (p.equals("h5") || p.startsWith("h5/")) {
            // The driver app opens h5/#/subPackages/staticpage/…; the part after '#' never reaches
            // the server, so the page picks its text from location.hash.
            return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>说明</title></head><body>"
                    + "<h3 id=\"t\">用户服务协议</h3><p id=\"c\">本协议是您与本平台之间关于使用物流运输服务的约定。</p>"
                    + "<script>if(location.hash.indexOf('private')>=0){document.title='隐私政策';"
                    + "document.getElementById('t').innerText='隐私政策';"
                    + "document.getElementById('c').innerText='我们会按照法律法规收集和使用您的个人信息，仅用于提供运输服务。';}"
                    + "</script></body></html>");
        }
        if (p.endsWith(".html")) {
            if (p.contains("deposit") || p.contains("ensure")) {
                return page("保证金说明", "保证金用于保障交易双方权益，符合条件时可申请退还。");
            }
            return page("说明", "本页面由服务端提供。");
        }
        return null;
    }

    private static Resp page(String title, String text) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }

    /** The slide check: dragging (or pressing) the bar answers setYzForApp with token/sessionid/sig. */
    Resp slide(Req r) {
        String token = r.get("token", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>安全验证</title></head><body>"
                + "<p>请按住滑块，拖动到最右边</p>"
                + "<input id=\"s\" type=\"range\" min=\"0\" max=\"100\" value=\"0\" style=\"width:90%\">"
                + "<button id=\"b\">完成验证</button>"
                + "<script>"
                + "var token='" + token.replaceAll("[^A-Za-z0-9_-]", "") + "';"
                + "function rnd(){return Math.random().toString(16).slice(2,10);}"
                + "function done(){var d=JSON.stringify({token:token,sessionid:'sess-'+rnd(),sig:'sig-'+rnd()});"
                + "function send(){window.WebViewJavascriptBridge.callHandler('setYzForApp',d,function(){});}"
                + "if(window.WebViewJavascriptBridge){send();}else{document.addEventListener("
                + "'WebViewJavascriptBridgeReady',send,false);}}"
                + "document.getElementById('s').onchange=function(){if(this.value>=100){done();}};"
                + "document.getElementById('b').onclick=done;"
                + "</script></body></html>";
        return Resp.html(html);
    }

    private static Resp picture(String path) throws IOException {
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x40 + ((h >> 16) & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + (h & 0x7f)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }
}
