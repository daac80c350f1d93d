/*
 * Holds fixed web page addresses, each paired with a display title.
 */
package com.wellevio.paybag.utils;

/**
 * Most address constants have a matching *_TITLE constant with the same stem.
 * TWO_WAY_INDEMNITY_INFO pairs with TWO_WAY_INDEMNITY_TITLE, and BAOZHENGJINAGREE has no title at
 * all. The addresses mix http and https schemes and span several hosts, so a page loader that
 * keeps both schemes is needed.
 */
public class ConstantHtmlUrl {
    public static final String AREA_TITLE ="区域说明";
    public static final String AREA = "https://api.carmarket.example/vstatic/html/area_info.html";

    public static final String  BAOZHENGJIN_TITLE ="保证金说明";
    public static final String BAOZHENGJIN = "http://api.carmarket.example/vstatic/html/ensure_info.html";

    public static final String BAOZHENGJINAGREE = "http://api.carmarket.example/vstatic/html/mcgj_bzjxy.html";

    public static final String USER_AGREEMENT_TITLE = "示例平台用户服务使用协议";
    public  static final String USER_AGREEMENT = "https://www.carmarket.example/m/v30html/user_agreement.html";

    public static final String  DAOFU_TITLE ="货到付款说明";
    public static final String DAOFU = "https://www.carmarket.example/m/v30html/cod_info.html";



    public static final String  YOUXUAN_TITLE ="优选车源申请说明";
    public static final String YOUXUAN = "https://www.carmarket.example/m/v30html/optimize_cars_info.html";



    public static final String  KURONGDAI_TITLE ="库融贷流程说明";
    /**
     * Unlike most entries, this points at a site path rather than an .html file.
     */
    public static final String KURONGDAI = "https://api.carmarket.example/csl/site/krdsm";


    public static final String  ASSURE_FEE_TITLE ="服务费用说明";
    public static final String ASSURE_FEE = "https://www.carmarket.example/m/v30html/assure_fee.html";


    public static final String  ASSURE_INFO_TITLE ="定金担保";
    public static final String ASSURE_INFO = "https:///www.carmarket.example/m/v30html/assure_info.html";

    public static final String  USERAGREEMENT_TITLE ="用户服务协议";
    public static final String USERAGREEMENT = "https://saas.carmarket.example/vstatic/v240/userspecification/serviceagreement.html";

    public static final String  PENNY_FINDCAR_GUIZE_TITLE ="订金寻车规则";
    public static final String PENNY_FINDCAR_GUIZE = "https://www.carmarket.example/m/v30html/deposit_findcar_rule.html";

    public static final String  PENNY_FINDCAR_TITLE ="示例平台服务协议";
    /**
     * Holds the same address as USER_AGREEMENT, but is paired with a different title constant.
     * Changing one address does not update the other.
     */
    public static final String PENNY_FINDCAR = "https://www.carmarket.example/m/v30html/user_agreement.html";


    public static final String  TWO_WAY_INDEMNITY_TITLE ="双向赔付";
    public static final String TWO_WAY_INDEMNITY_INFO= "https://www.carmarket.example/m/v30html/indemnity.html";

    public static final String PRIVACY_TITLE = "隐私政策";
    public static final String PRIVACY = "http://api.carmarket.example/vstatic/html/privacy.html";


    public static final String  MORE_ABOUT_168_TITLE ="示例平台介绍";
    public static final String MORE_ABOUT_168 = "https://m.carmarket.example/aboutinfo.html";

    public static final String  MORE_ABOUT_BANK_TITLE ="汇款账户";
    public static final String MORE_ABOUT_BANK = "https://m.carmarket.example/bankinfo.html";

    public static final String  MORE_QUESTION_TITLE ="常见问题";
    public static final String MORE_QUESTION = "https://m.carmarket.example/question.html";

    public static final String  MORE_ABOUT_US_TITLE ="联系我们";
    public static final String MORE_ABOUT_US = "https://m.carmarket.example/contact.html";


    public static final String  MORE_SHARE_2_CODE_TITLE ="二维码扫描下载";
    public static final String MORE_SHARE_2_CODE = "https://m.carmarket.example/ewm.html";


   /**
    * The address is declared before its title here, unlike the title-first order used elsewhere.
    */
   public static final String ZAIKUSHICHE = "https://www.carmarket.example/about/v30/zkscAgreement.html";
    public static final String ZAIKUSHICHE_TITLE = "示例平台服务协议";

    public static final String RKDXSHICHE = "https://api.carmarket.example/vstatic/logistics/rkIntroduce.html";
    public static final String RKDXSHICHE_TITLE="入库代销说明";

}
