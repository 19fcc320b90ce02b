/*
 * Lists the kinds of server API request the client can make, one constant per request type. They
 * run from start-up configuration, login, registration and session fetch through version checks,
 * logs, feedback, content and resource fetches, token queries, notices and record upload. The
 * constants carry no fields or methods. Their names mix case (GetSid, UseLog, uplog), so anything
 * relying on name() or ordinal() depends on both the exact spelling and the declared order.
 */
package unnamed;

/**
 * api接口类型
 */
public enum ApiAction {
        /**
         * 开机初始 
         */
        config,
        /**
         * 登陆 
         */
        login,
        /**
         * 注册
         */
        register,
        /**
         * 获取sessionID
         */
        GetSid,
        /**
         * 检查新版本
         */
        version,

        /**
         * 反馈上传 
         */
        feedback,

        /**
         * 转发 
         */
        forward,

        /**
         * 使用日志 
         */
        UseLog,

        /**
         * 错误日志 
         */
        errorLog,

        uplog,

        oplog,

        /**
         * 获取推荐内容 
         */
        getrecommend,

        /**
         * 获取客户化 
         */
        getcustomize,

        getabout,

        /**
         * 获取皮肤 
         */
        getskin,

        /**
         * 获取热词 
         */
        gethotword,

        /**
         * 注销 
         */
        logoff,

        /**
         * 下载资源 
         */
        downres,
        
        /**
         * 获取开场白  
         */
        getgreeting,
        
        /**
         * 获取实时新闻  
         */
        getrtnews,
        
        /**
         * token查询  
         */
        querytokenid,
        
        /**
         * 获取公告
         */
        notice,
        
        /**
         * 获取适配资源
         */
        getadapt,
        
        /**
         * 上传记录
         */
        uprecord;

}
