package com.cyrinor.beehive.core.internal.query.definition.xml;

/**
 * Names of the elements and attributes used in query definition files.
 * 
 * 
 */
public interface QueryFileTags
{

    // root element query
    /**
     * Query definition file.
     */
    static final String QueryFile = "query";

    /**
     * Query behavior description.
     */
    static final String AnyTag_Description = "description";

    // Declaration of query parameters

    /**
     * Query input parameter declaration
     */
    static final String QueryParameterDecl = "parameters";
    /**
     * Query input parameter
     */
    static final String QueryParameter = "parameter";
    /**
     * Query parameter name.
     */
    static final String QueryParameter_Name = "name";
    /**
     * Query parameter type.
     */
    static final String QueryParameter_Type = "type";
    /**
     * Query parameter optional flag.
     */
    static final String QueryParameter_Optional = "optional";
    /**
     * Query parameter processing.
     */
    static final String QueryParameter_Processing = "processing";

    // Declaration of query return mappings
    /**
     * Query return mapping definitions.
     */
    static final String QueryReturnDecl = "return-mappings";
    /**
     * Query return mapping.
     */
    static final String RetMappingDecl = "return-mapping";
    /**
     * Query return mapping name.
     */
    static final String RetMappingDecl_Name = "name";
    /**
     * Query return mapping type.
     */
    static final String RetMappingDecl_Type = "type";

    /**
     * Query return mapping type 'rename'.
     */
    static final String RetMappingDecl_Type_Rename = "rename";
    /**
     * Query return mapping type 'orm'.
     */
    static final String RetMappingDecl_Type_Orm = "orm";
    /** 
     * Query return mapping type 'bo-orm'.
     */
    static final String RetMappingDecl_Type_BO_ORM = "bo-orm";
    /**
     * Query return mapping type 'constructor'.
     */
    static final String RetMappingDecl_Type_Constructor = "constructor";
    /**
     * Query return mapping type 'bo-constructor'.
     */
    static final String RetMappingDecl_Type_BO_Constructor = "bo-constructor";
    /**
     * Query return mapping type 'provider'.
     */
    static final String RetMappingDecl_Type_Provider = "provider";
    /**
     * Query return mapping type 'bo-provider'.
     */
    static final String RetMappingDecl_Type_BO_PROVIDER = "bo-provider";

    /**
     * Query return mapping attribute for class name.
     */
    static final String RetMappingDecl_Class = "class";
    
    /**
     * Query return mapping attribute for business object mapper
     * class name
     */
    static final String RetMappingDecl_BOMapper = "mapperclass";
    
    /**
     * Query return attribute mapping.
     */
    static final String RetAttributeMapDecl = "return-attribute";
    /**
     * Query return mapping attribute name.
     */
    static final String RetAttributeMapDecl_Name = "name";

    /**
     * Query return mapping attribute for property provider name.
     */
    static final String RetMappingDecl_ProviderName = "provider";

    // Declaration of query processor
    /**
     * Query processor declaration
     */
    static final String QueryProcessorDecl = "processor";
    /**
     * Query processor name
     */
    static final String QueryProcessorDecl_Name = "name";

    // Processor configuration
    /**
     * Query processor configuration declaration
     */
    static final String ProcessorConfig = "processor-configuration";
    /**
     * Query processor configuration name.
     */
    static final String ProcessorConfig_Name = "name";
    /**
     * Query processor configuration value.
     */
    static final String ProcessorConfig_Value = "value";

    // Preprocessing
    /**
     * Query processor preprocessing.
     */
    static final String Preprocessing = "processor-preprocessing";
    /**
     * Query processor preprocessing output parameter;
     */
    static final String Preprocessing_Output = "output";
    /**
     * Query processor preprocessing input parameter
     */
    static final String Preprocessing_Input = "input";
    /**
     * Query processor preprocessing processing attribute.
     */
    static final String Preprocessing_Processing = "processing";

    // Query template
    /**
     * Query template declaration
     */
    static final String QueryTemplateDecl = "template";
    /**
     * Query template type
     */
    static final String QueryTemplateDecl_Type = "type";
    /**
     * Query template type 'count'.
     */
    static final String QueryTemplateDecl_Type_Count = "count";
    /**
     * Query template type 'objects'.
     */
    static final String QueryTemplateDecl_Type_Objects = "objects";
    /**
     * Query template type 'countedobjects'
     */
    static final String QueryTemplateDecl_Type_CountedObjects = "countedobjects";

    // Template constructs
    /**
     * Query template comment.
     * <p>
     * A template comment is ignored during query string construction.
     */
    static final String Comment = "template-comment";
    /**
     * Query template variable.
     */
    static final String VariableStmt = "template-variable";
    /**
     * Query template variable value attribute.
     */
    static final String VariableStmt_Value = "value";
    /**
     * Query template variable processing attribute.
     */
    static final String VariableStmt_Processing = "processing";
    /**
     * Query template if statement.
     */
    static final String IfStmt = "template-if";
    /**
     * Query template if statement expression.
     */
    static final String IfStmt_Expression = "condition";
    /**
     * Query template if statement else-if branch.
     */
    static final String IfStmtElseIf = "if-elseif";
    /**
     * Query template if statement else branch.
     */
    static final String IfStmtElse = "if-else";
    
    /**
     * Query template loop statement
     */
    static final String LoopStmt = "template-loop";
    /**
     * Query template loop statement iterator attribute
     */
    static final String LoopStmt_Iterator = "iterator";
    /**
     * Query template loop statement alias name
     */
    static final String LoopStmt_Alias = "alias";
    /**
     * Query template loop statement statement branch.
     */
    static final String LoopStmtStatement = "loop-statement";
    /**
     * Query template loop statement separator branch.
     */
    static final String LoopStmtSeparator = "loop-separator";

    // Template call statement
    /**
     * Query fragment call.
     */
    static final String CallStmt = "template-call";
    /**
     * Query template call statement target attribute.
     */
    static final String CallStmt_Name = "name";
    /**
     * Query template call statement extension point attribute.
     */
    static final String CallStmt_ExtensionPoint = "extension";
    /**
     * Query template call statement parameter element.
     */
    static final String CallStmtParameter = "call-parameter";
    /**
     * Query template call statement parameter name attribute.
     */
    static final String CallStmtParameter_Name = "name";
    /**
     * Query template call statement parameter value.
     */
    static final String CallStmtParameter_Value = "value";
    /**
     * Query template call statement parameter map element.
     */
    static final String CallStmtAddAll = "call-addall";

    /**
     * Query template call statement parameter map attribute.
     */
    static final String CallStmtAddAll_Map = "map";

    /**
     * SQL dialect statement
     */
    static final String SqlDialectStmt = "sql-dialect";

    /**
     *  SQL dialect name attribute.
     */
    static final String SqlDialectStmt_Name = "name";

    /**
     * Query template SQL dialect of a specific connector like
     * oracle, sqlserver, etc.
     */
    static final String QueryTemplateDecl_SqlDialect = "sqlDialect";
}
