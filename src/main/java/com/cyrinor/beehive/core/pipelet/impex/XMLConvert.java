/*
 * Applies an XSLT stylesheet to the pipelet's input stream and writes the result to its output
 * stream through the JAXP transformer API. After the abort and skip checks it marks the pipeline
 * non-abortable and obtains the streams from the inherited getInputStream and getOutputStream. It
 * then reads the StyleSheetID setting, whose value names the dictionary entry that holds the
 * stylesheet as an InputStream. A new TransformerFactory and Transformer are built on every call,
 * and configuration or transform errors are logged and returned as PIPELET_ERROR.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 *
 * オブジェクトデータをXSLで変換する。
 * @ime.include table Pipelet Dictionary
 * @pipelet.category XML
 *
 * @ime.table XMLConvert Pipelet Dictionary
 *
 * <BLOCKQUOTE><TABLE BORDER=1>
 *   <CAPTION>
 *      <STRONG>XMLConvert パイプライン辞書入出力表</STRONG>
 *   </CAPTION>
 *   <TR>
 *      <TH>入力</TH>
 *   </TR>
 *   <TR>
 *      <TD>なし
 *      </TD>
 *      <TD></TD>
 *      <TD></TD>
 *   </TR>
 *   <TR>
 *      <TH>入出力</TH>
 *   </TR>
 *   <TR>
 *      <TD>なし</TD>
 *      <TD></TD>
 *      <TD></TD>
 *   </TR>
 * </TABLE></BLOCKQUOTE>
 */
public class XMLConvert extends Convert {

    /**
     * 入力ストリームをStyleSheetで変換し、出力ストリームに書き出す。
     *
     * @param     dict		パイプライン辞書。
     *                        (BackendObjectを収める辞書)
     * @return    int	        成功時PIPELET_NEXT、失敗時PIPELET_ERROR
     * @exception PipeletExecutionException   
     *                        パイプレットの実行に失敗した場合。
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        Controller config = getController(dict);
    
        // Controllerからロガーを取得する
        ImpexLogger logger = getLogger(config);
    
        // パイプライン断絶の検知
        if (isPipelineAborted(config)) {
            return PIPELET_NEXT;
        }

        // 処理スキップ
        if (skipExecution(config)) {
            logger.logMessage(ImpexLogger.LEVELMASK_DEBUG, 
                              "core.impex.pipelet.SkipExecution",
                              config.getPipeletID() );
            
            return PIPELET_NEXT;
        }

        // ここまで来たらパイプライン断絶防止
        setAbortable(config, false);

        // Both streams are requested before either is checked; a null from either one returns
        // PIPELET_ERROR with no message logged at this point.
        InputStream input = getInputStream(config, logger);
        OutputStream output = getOutputStream(config, logger);
        
        // BackendObjectが取得できなかったらエラーである
        if (output == null || input == null) {
            return PIPELET_ERROR;
        }
        
        // StyleSheet辞書エントリ名の取得
        String sheetID = config.retrieveConfigurationStringValue("StyleSheetID",
																 config.getPipeletID());
        // StyleSheetID is indirect: it holds the dictionary key of the stylesheet, not the
        // stylesheet itself. For example, StyleSheetID = "ExportSheet" reads the dictionary entry
        // ExportSheet.
        if (sheetID == null || sheetID.length() == 0) {
			logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.XMLConvert_E_STYLESHEET_NS");
			return PIPELET_ERROR;
        }

        // StyleSheetの取得
        InputStream stylesheet = (InputStream)config.getDictionaryEntry(sheetID);

        // StyleSheetがなかったらエラー
        if (stylesheet == null) {
            // Logged with the key, so a wrongly named entry can be told apart from a missing
            // StyleSheetID setting.
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.XMLConvert_E_STYLESHEET_NG",
                              sheetID);
            return PIPELET_ERROR;
        }
        
        try {
            // TransformerFactoryの取得
            TransformerFactory tFactory = TransformerFactory.newInstance();
            // 外部DTD・外部エンティティの読み込みを禁止する(未対応の実装では無視)
            try {
                // Set before newTransformer, so it applies when the stylesheet itself is loaded as
                // well as during the transform. A factory that does not support the attribute
                // throws IllegalArgumentException, which is ignored, and the transform goes ahead
                // without it.
                tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException iaex) {
                // 属性に未対応の実装
            }
            // 変換子の取得
            Transformer transformer = tFactory.newTransformer(new StreamSource(stylesheet));
            // 変換
            transformer.transform(new StreamSource(input),
                                  new StreamResult(output));
        }
        catch (TransformerConfigurationException tcex) {
            // Raised while compiling the stylesheet into a Transformer; only the exception message
            // is logged.
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.XMLConvert_E_TRANSFORMERCONFIG",
                              tcex.getMessage());
            return PIPELET_ERROR;
        }
        catch (TransformerException tex) {
            // Raised during the transform itself, after the stylesheet compiled; only the
            // exception message is logged.
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.XMLConvert_E_TRANSFORMER",
                              tex.getMessage());
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
