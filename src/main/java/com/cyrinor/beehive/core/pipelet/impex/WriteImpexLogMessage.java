package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  インポートロガーにメッセージを書き出す
 *
 *  @ime.include table Pipelet Dictionary
 *  @pipelet.category Impex
 *
 *  @ime.category ImpexPipelet
 *
 *  @ime.table Pipelet Dictionary
 *
 *  <BLOCKQUOTE><TABLE BORDER=1>
 *  <CAPTION>
 *  <STRONG>WriteImpexLogMessage パイプライン辞書入出力表</STRONG>
 *  </CAPTION>
 *  <TR>
 *    <TH>入力</TH>
 *  </TR>
 *  <TR>
 *    <TD>
 *     String MessageKey
 *    </TD>
 *    <TD>
 *     出力するバンドルキー。 
 *    </TD>
 *    <TD>必須</TD>
 *  </TR>
 *  <TR>
 *    <TD>
 *     String Level
 *    </TD>
 *    <TD>
 *     出力するレベル。値は cyrinor.MessageLevels の名前。
 *    </TD>
 *    <TD>省略時 DEBUG レベルになります。</TD>
 *  </TR>
 *  <TR>
 *    <TD>
 *     Object Parameter0-4
 *    </TD>
 *    <TD>
 *     バンドルの FormatString に対応するパラメータ文字列。
 *    </TD>
 *    <TD>最大5個。null の Parameter は読み飛ばされ、
 *        残りが番号順に詰めて渡されます。
 *    </TD>
 *  </TR>
 *
 *  </TABLE></BLOCKQUOTE>
 *
 */
public class WriteImpexLogMessage extends ImpexPipelet {

    /**
     * This map turns the Level names into logger masks. It is unmodifiable, so the set of accepted
     * names is fixed to these five.
     */
    private static final Map levels;
    static {
        Map m = new HashMap(5);
        m.put("ERROR", new Integer(ImpexLogger.LEVELMASK_ERROR));
        m.put("WARN", new Integer(ImpexLogger.LEVELMASK_WARNING));
        m.put("INFO", new Integer(ImpexLogger.LEVELMASK_INFORMATION));
        m.put("DEBUG", new Integer(ImpexLogger.LEVELMASK_DEBUG));
        m.put("VERBOSE", new Integer(ImpexLogger.LEVELMASK_VERBOSE));
        levels = Collections.unmodifiableMap(m);
    }

    /** 
     * インポートロガーにメッセージを書き出す
     *
     * @param dict パイプライン辞書
     * @return PIPELET_NEXT
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
		
        Controller config = getController(dict);

        if (isPipelineAborted(config)) {
            return PIPELET_NEXT;
        }

        // 処理スキップ
        if (skipExecution(config)) {
            return PIPELET_NEXT;
        }
		
        setAbortable(config, false);

        ImpexLogger logger = getLogger(config);
        
        // A missing Level means DEBUG.
        String levelString = config.retrieveConfigurationStringValue("Level", config.getPipeletID(), "DEBUG");
       
		// Level must match one of the five map keys exactly, including case. Any other value makes
		// get return null, and unboxing it throws NullPointerException.
		int level = ((Integer) levels.get(levelString)).intValue();

        // Without a message key, nothing is logged and the pipeline simply continues.
        String key = config.retrieveConfigurationStringValue("MessageKey", config.getPipeletID(), null);

        if (key == null) {
            return PIPELET_NEXT;
        }

        // Parameters are read from the pipeline dictionary itself, not from the configuration.
        // Null entries are skipped and the rest are packed together. For example, Parameter0="a",
        // Parameter1 null, Parameter2="b" gives {"a", "b"}, so "b" fills placeholder {1}.
        List l = new ArrayList();
        // Only Parameter0 to Parameter4 are read. A Parameter5 is ignored.
        for (int i = 0; i < 5; i++) {
            Object obj = dict.get("Parameter" + i);
            if (obj != null) {
                l.add(obj);
            }
        }
        
        Object[] params = l.toArray(new Object[0]);
        
		logger.logMessage(level, key, params);
        
        return PIPELET_NEXT;
    }
}
