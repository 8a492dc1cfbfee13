package kd.ebg.receipt.banks.gzcb.dc.service.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Static helpers over JDOM elements; the NotNull variants turn a missing child into a service
 * exception that names the missing tag, instead of returning null.
 */
public class DomHelper {

    /**
     * 获取子元素的文本
     * 
     * @param parent    父元素
     * @param childName 子元素名称
     */
    public static String getChildTextNotNull(Element parent, String childName) {
        // getChildText returns null only when the child is absent; an empty element yields "" and
        // passes this check.
        final String result = parent.getChildText(childName);
        if (null == result) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("返回数据中未包含子节点 <%s>,请检查返回数据是否正确",
                    "DomHelper_0", "ebg-receipt-banks-gzcb-dc"), childName));
        }
        return result;
    }

    /**
     * 获取子元素的文本
     * 
     * @param parent    父元素
     * @param childName 子元素名称
     */
    public static String getChildTextNotNull(Element parent, String childName, String tips) {
        // Same check as the two-argument form, but the message also carries the caller's hint text
        // next to the tag name.
        final String result = parent.getChildText(childName);
        if (null == result) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("返回数据中未包含子节点 <%1$s>(%2$s),请检查返回数据是否正确",
                    "DomHelper_1", "ebg-receipt-banks-gzcb-dc"), childName, tips));
        }
        return result;
    }

    /**
     * 获取子元素的文本
     *
     * @param parent 父元素
     * @param childName 子元素名称
     */
    public static String getChildText(Element parent, String childName) {
        // Returns null when the child is absent, so callers can test for optional nodes such as
        // error_no.
        return parent.getChildText(childName);
    }

    /**
     * 获取子元素
     * 
     * @param parent    父元素
     * @param childName 子元素名称
     */
    public static Element getChildElementNotNull(Element parent, String childName) {
        // The exception is thrown only when no child of that name exists; an empty child element
        // is returned as found.
        Element result = parent.getChild(childName);
        if (null == result) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("返回数据中未包含节点<%s>,请检查返回数据是否正确",
                    "DomHelper_2", "ebg-receipt-banks-gzcb-dc"), childName));
        }
        return result;
    }

    /**
     * 把document打印成无缩进、无换行的String对象
     *
     * @param doc      文档对象
     * @param encode   编码
     * @return 结果对象
     */
    public static String doc2StringPlain(Document doc, String encode) {
        // An empty indent with newlines off gives a single-line document, used for request bodies.
        return doc2String(doc, encode, "", false);
    }

    /**
     * 把document打印成指定格式的String对象
     *
     * @param doc      文档对象
     * @param encode   编码
     * @param ident    缩进字符串(两个空格或一个tab等)
     * @param newlines 是否在适当的地方换行
     * @return 结果对象
     */
    public static String doc2String(Document doc, String encode, String ident, boolean newlines) {
        XMLOutputter outputter = new XMLOutputter(); // 默认输出流;
        // The pretty format is the base so indent and line separator can be overridden; with an
        // empty separator and indent the output is compact.
        Format format = Format.getPrettyFormat();// 格式化之后的输出流，多了换行和缩进;
        format.setEncoding(encode);// 设定格式信息，比如注意的编码方式
        format.setIndent(ident);// 设定缩进
        if (!newlines)
            format.setLineSeparator("");
        outputter.setFormat(format);
        // 获得字符串string对象.
        String result = outputter.outputString(doc).trim();
        // Turns "<a />" into "<a/>", but it also strips any " /" found inside text or attribute
        // values.
        result = result.replace(" /", "/");
        return result;
    }
}
