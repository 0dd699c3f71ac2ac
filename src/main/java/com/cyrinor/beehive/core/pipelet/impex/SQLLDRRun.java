/*
 * Builds and runs an external command that executes a loader script, then turns the command's exit
 * code into the pipelet result. execute reads every setting from the Controller under the current
 * pipelet ID. DrainID names a second configuration key, and that key's value becomes the script's
 * base name. ScriptExecute, ScriptExecuteOptions, ScriptOptions, Script and ConnectString override
 * the defaults. After the abort and skip checks it marks the pipeline non-abortable, builds the
 * argument array and hands it to ExecuteCommand together with the same logger.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Defaults;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLDRConstants;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.ExecuteCommand;
import com.cyrinor.beehive.core.internal.impex.OS;

import java.io.File;

/**
 * <P>
 * SQL*Loaderを実行するスクリプトを実行する。パイプライン辞書に<CODE>ScriptExecute</CODE>,
 * <CODE>ScriptExecuteOptions</CODE>, <CODE>ScriptOptions</CODE>,
 * <CODE>Script</CODE> のいずれか1つがあるときはその値がオーバーライドされる。
 * スクリプトはSQL*Loaderを起動するコマンドを含む。
 * デフォルトのスクリプトが想定しているのは以下のシェルスクリプトである。
 * </P>
 *
 * <BLOCKQUOTE><PRE>
 * #!/bin/sh
 * export LANG=C
 * sqlldr control=$1 userid=$2 $3
 * </PRE></BLOCKQUOTE>
 *
 * @deprecated
 *
 * @see Defaults#SCRIPTEXECUTE
 * @see Defaults#SCRIPTEXECUTESCRIPTOPTION
 * @see OS
 * @see SQLLDRConstants#SCRIPTFILE_RELBASE
 * @see Constants#SCRIPTFILE_EXTENSION
 * @see WriteLDRScript
 *
 * @ime.include table Pipelet Dictionary
 * @ime.table SQLLDRRun Pipelet Dictionary
 *
 * <BLOCKQUOTE><TABLE BORDER=1>
 *   <CAPTION>
 *      <STRONG>SQLLDRRun パイプライン辞書入出力表</STRONG>
 *   </CAPTION>
 *   <TR>
 *      <TH>入力</TH>
 *   </TR>
 *   <TR>
 *      <TD>String <EM>key-id</EM>
 *      </TD>
 *      <TD>インポート資源のプロセス←→識別子対応</TD>
 *      <TD>省略時、エラー</TD>
 *   </TR>
 *   <TR>
 *      <TD>String ConnectString</TD>
 *      <TD>データベース接続文字列</TD>
 *      <TD>省略時、設定パラメータ<CODE>connectString</CODE>値を利用。</TD>
 *   </TR>
 *   <TR>
 *      <TD>String ScriptExecute</TD>
 *      <TD>スクリプトの実行コマンド</TD>
 *      <TD>省略時または値が空文字列の場合、{@link Defaults#SCRIPTEXECUTE}を利用し、
 *        ScriptExecuteOptionsが省略された場合、{@link Defaults#SCRIPTEXECUTESCRIPTOPTION}を利用。
 *      </TD>
 *   </TR>
 *   <TR>
 *      <TD>String ScriptOptions</TD>
 *      <TD>スクリプトのオプション</TD>
 *      <TD>省略時、空文字列を利用。</TD>
 *   </TR>
 *   <TR>
 *      <TD>String ScriptExecuteOptions</TD>
 *      <TD>スクリプトの実行コマンドのオプション</TD>
 *      <TD>省略時、ScriptExecuteで値を指定しない場合には
 *      {@link Defaults#SCRIPTEXECUTESCRIPTOPTION}、
 *      ScriptExecuteで値を指定する場合には空文字列を利用。ScriptExecuteに
 *      空文字列を指定した場合には、つけて渡すことに注意。
 *      </TD>
 *   </TR>
 *   <TR>
 *      <TD>String Script</TD>
 *      <TD>実行するスクリプトファイル</TD>
 *      <TD>省略時、<CODE>filedir</CODE>/{@link SQLLDRConstants#SCRIPTFILE_RELBASE}/
 *        <EM>key-id</EM>{@link Constants#SCRIPTFILE_EXTENSION}が利用される。
 *      </TD>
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
@Deprecated
public class SQLLDRRun extends ImpexPipelet {

    
    /**
     * SQL*Loaderを起動するスクリプトを実行する。
     *
     * @param     dict		パイプライン辞書。
     *                        (BackendObjectを収める辞書)
     * @return    int	        成功時PIPELET_NEXT、失敗時PIPELET_ERROR
     * @exception PipeletExecutionException   
     *                        パイプレットの実行に失敗した場合。
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        // The Controller supplies the configuration values, logger, pipelet ID and abort state
        // that the later steps rely on.
        Controller config = getController(dict);
    
        // Controllerからロガーを取得する
        ImpexLogger logger = getLogger(config);
    
        // パイプライン断絶の検知
        if (isPipelineAborted(config)) {
            // An already aborted pipeline passes through as success without logging, so the script
            // is not run and no second error is added.
            return PIPELET_NEXT;
        }

        // 処理スキップ
        if (skipExecution(config)) {
            // A skipped pipelet is logged only at debug level with its pipelet ID, and it still
            // counts as success.
            logger.logMessage(ImpexLogger.LEVELMASK_DEBUG, 
                              "core.impex.pipelet.SkipExecution",
                              config.getPipeletID() );
            
            return PIPELET_NEXT;
        }

        // ここまで来たらパイプライン断絶防止
        setAbortable(config, false);

        
        // DrainID is indirect: its value is not the script name but a further configuration key,
        // which is looked up next.
        String drain = config.retrieveConfigurationStringValue("DrainID",
                                                               config.getPipeletID());
        if (drain == null || drain.length() == 0) {
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR, "core.impex.pipelet.SQLLDRRun_E_DRAIN_NS");
			return PIPELET_ERROR;
        }


        // Second step of the two-step lookup. For example, DrainID = "Orders" and then
        // configuration key Orders = "orders_hint" gives hintID "orders_hint", which names the
        // default script file. A missing or empty value at either step returns PIPELET_ERROR; this
        // step logs the drain key with the error.
        String hintID = config.retrieveConfigurationStringValue(drain,
                                                          config.getPipeletID());
		if (hintID == null || hintID.length() == 0) {
			logger.logMessage(ImpexLogger.LEVELMASK_ERROR, "core.impex.pipelet.SQLLDRRun_E_DRAIN_NG", drain);
			return PIPELET_ERROR;
		}

        String scriptExecute = config.retrieveConfigurationStringValue("ScriptExecute",
                                                                       config.getPipeletID());
        // Records whether ScriptExecute came from configuration, because that decides which
        // default ScriptExecuteOptions gets below; an empty ScriptExecute counts as not given.
        boolean providedScriptExecuteCommand = true;
        if (scriptExecute == null || scriptExecute.equals("")) {
            scriptExecute = Defaults.SCRIPTEXECUTE;
            providedScriptExecuteCommand = false;
        }

        String scriptExecuteOptions = config.retrieveConfigurationStringValue("ScriptExecuteOptions",
                                                                              config.getPipeletID());
        // Only null selects a default here. An explicitly empty ScriptExecuteOptions stays empty
        // and later drops the option slot from the command, even when ScriptExecute itself fell
        // back to Defaults.SCRIPTEXECUTE.
        if (scriptExecuteOptions == null) {
            if (providedScriptExecuteCommand) {
                // 明示的にスクリプト実行コマンドを指定した場合には、オプションはデフォルトは空
                scriptExecuteOptions = "";
            } else {
                // スクリプト実行コマンドをデフォルトにした場合には、
                // オプションはデフォルトを利用する
                scriptExecuteOptions = Defaults.SCRIPTEXECUTESCRIPTOPTION;
            }
        }

        String scriptOptions = config.retrieveConfigurationStringValue("ScriptOptions",
                                                                       config.getPipeletID());
        // ScriptOptions becomes empty rather than staying null because it is always placed as the
        // last command element, even when empty.
        if (scriptOptions == null) {
            scriptOptions = "";
        }

        // The default path is <impex files
        // base>/<SCRIPTFILE_RELBASE>/<hintID><SCRIPTFILE_EXTENSION>, joined with the platform file
        // separator.
        StringBuffer buf = new StringBuffer();
        buf.append(config.getImpexFilesBaseDirectory());
        buf.append(File.separator);
        buf.append(SQLLDRConstants.SCRIPTFILE_RELBASE);
        buf.append(File.separator);
        buf.append(hintID);
        buf.append(Constants.SCRIPTFILE_EXTENSION);

        String script = buf.toString();
        String overriddenScript = config.retrieveConfigurationStringValue("Script", config.getPipeletID());
        // A non-empty Script value replaces the whole path, not just the file name, so it must be
        // a complete path; the base directory and hintID then go unused.
        if (overriddenScript != null && !overriddenScript.equals("")) {
            script = overriddenScript;
        }

        // Separator adjustment is applied to both the default path and an overridden one.
        script = FileTools.adjustSeparator(script);

        String connect;
		// A non-empty ConnectString entry wins over the Controller's own connect string; an empty
		// or missing entry falls back to it.
		String overriddenConnect = config.retrieveConfigurationStringValue("ConnectString", config.getPipeletID());
		if (overriddenConnect != null && !overriddenConnect.equals("")) {
            connect = overriddenConnect;
		} else {
			connect = config.getConnectString();
		}

        // Checked after the fallback, so this error means neither source gave a value.
        if (connect == null || connect.length() == 0) {
			logger.logMessage(ImpexLogger.LEVELMASK_ERROR,
                              "core.impex.pipelet.SQLLDRRun_E_CONNECTION_STRING_NS");
			return PIPELET_ERROR;
        }

        // コマンドライン引数での空白処理のためふたをする
        if (OS.OS == 0) {
            // Only when OS.OS is 0 is the string wrapped in double quotes; for any other value it
            // is passed unquoted.
            connect = '"' + connect + '"';
        }
            
        String[] cmdArray;

        // The option slot appears only when the options are non-empty. With all defaults the array
        // is {SCRIPTEXECUTE, SCRIPTEXECUTESCRIPTOPTION, script, connect, scriptOptions}. With
        // ScriptExecute given and no options it shrinks to {scriptExecute, script, connect,
        // scriptOptions}. Either way the script is followed by connect and then scriptOptions.
        if (scriptExecuteOptions.equals("")) {
            cmdArray = new String[]{
                scriptExecute,
				script,
				connect,
                scriptOptions,
            };
        } else {
            cmdArray = new String[]{
                scriptExecute,
                scriptExecuteOptions,
				script,
				connect,
                scriptOptions,
            };
        }

        // スクリプト動作用オブジェクト
        ExecuteCommand executeCommand = new ExecuteCommand(cmdArray, logger);


        // スクリプト実行ログ出力
		logger.logMessage(ImpexLogger.LEVELMASK_DEBUG, "core.impex.pipelet.SQLLDRRun_V_EXECUTE",
                          executeCommand.getCommandLogString());

        // The exit code alone decides the result; the command's output is not inspected here.
        int exitVal = executeCommand.execute();

        // ゼロ終了コード以外はエラーにする
        if (exitVal != 0) {
            // The error message carries both the full command string and the exit code as text, so
            // an exit of 2 is logged with the command and "2".
            logger.logMessage(ImpexLogger.LEVELMASK_ERROR, "core.impex.pipelet.SQLLDRRun_E_EXEC", executeCommand.getCommandLogString(), String.valueOf(exitVal));
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
