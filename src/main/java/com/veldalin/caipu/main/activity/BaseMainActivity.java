/*
 * Adds to the base screen a cancelable, transparent loading overlay with a custom view, and a
 * routine that reshapes a loaded web page by injecting JavaScript into a WebView. removeWebHtml
 * first defines helper functions as page globals and then calls them: they swap background images
 * by class, id or selector, delete elements, restyle navigation entries, replace specific images,
 * and redirect the page's back link to the JM bridge. MainActivity calls openLoading before
 * loading its page, and closeLoading and removeWebHtml once the page finishes.
 */
package com.veldalin.caipu.main.activity;

import android.webkit.WebView;

import com.veldalin.caipu.main.view.CustomLoadingView;

import m.query.manager.MQProgressManager;

public abstract class BaseMainActivity extends BaseActivity {

    public void openLoading(){
        MQProgressManager.MQLoadingOption loadingOption = new MQProgressManager.MQLoadingOption();
        loadingOption.setCustomView(new CustomLoadingView($.getContext()));
        // 0x00000000 is fully transparent ARGB, so only the custom view shows over the page.
        loadingOption.setBackgroundColor(0x00000000);
        // Cancelable lets the user dismiss the overlay before the page finishes.
        loadingOption.setCancelable(true);
        $.openLoading(loadingOption);
    }

    public void closeLoading(){
        $.closeLoading();
    }

    /**
     * Each javascript: URL runs in the currently loaded page, so this is called after a page
     * finishes; the functions defined here are globals of that page and are gone after the next
     * navigation.
     */
    public void removeWebHtml(WebView webView) {

        // bgbyclass styles only the first element with the class; bgbyid and bg below likewise
        // style a single element found by id or selector.
        String classBg = "function bgbyclass(classname,img){document.getElementsByClassName(classname)[0].style.backgroundImage='url('+img+')';}";
        webView.loadUrl("javascript:" + classBg);

        String idBg = "function bgbyid(id,img){document.getElementById(id).style.backgroundImage='url('+img+')';}";
        webView.loadUrl("javascript:" + idBg);

        String secBg = "function bg(sec,img){document.querySelector(sec).style.backgroundImage='url('+img+')';}";
        webView.loadUrl("javascript:" + secBg);


        // 删除指定ID的JS方法
        String removeIdJS = "function hideById(id){document.getElementById(id).remove();}";
        webView.loadUrl("javascript:" + removeIdJS);

        // 删除指定ClassName的JS方法
        String removeClassJS = "function hideByClass(name) {  var items = document.getElementsByClassName(name);  var length=items.length; if (items != null && length > 0) { for (var i = 0; i < length; i++) {  document.getElementsByClassName(name)[0].remove(); }}}";
        // getElementsByClassName returns a live collection, so removing element [0] once per
        // original count removes every match; the count is read before the loop because length
        // shrinks as items go.
        webView.loadUrl("javascript:" + removeClassJS);

        // back points the page's gohis link at window.JM.back, the bridge MainActivity registers
        // under the name JM, and clears its click handler so the page's own handler does not run.
        String backJS = "function back(){document.getElementById('gohis').href='javascript:window.JM.back();';document.getElementById('gohis').onclick=function(){};}";
        webView.loadUrl("javascript:" + backJS);


        // style tightens tit2 margins, recolors subnav links, removes ysnav paragraphs, enlarges
        // ysnav headings and gives the first four ysnav links their own background colors and
        // images.
        String styleJS = "function style(){" +
                "var items=document.getElementsByClassName(\"tit2\"); " +
                "for(var i=0;i<items.length;i++){var item=items[i];item.style.margin=\"0px 0px 2px 0px\"} " +
                "items=document.querySelectorAll(\".subnav a\"); " +
                "for(var i=0;i<items.length;i++){var item=items[i];item.style.color=\"#fff\";item.style.backgroundColor=\"#edba51\";item.style.border=\"0px\"}  " +
                "items=document.querySelectorAll(\".ysnav p\");" +
                "if(items!=null&&items.length>0){" +
                "for(var i=0;i<items.length;i++){" +
                "var item=items[i];item.remove()" +
                "}" +
                "}" +
                "items=document.querySelectorAll(\".ysnav h3\");" +
                "if(items!=null&&items.length>0){" +
                "for(var i=0;i<items.length;i++){" +
                "var item=items[i];item.style.fontSize=\"20px\";item.style.paddingTop=\"12px\";item.style.paddingLeft=\"24px\"" +
                "}" +
                "}" +
                "items=document.querySelectorAll(\".ysnav li a\");" +
                "if(items!=null&&items.length>0){" +
                "items[0].style.backgroundColor=\"#edbb47\";items[0].style.backgroundImage=\"url(http://image.recipe-app.example/upload/673bd46e5e89153bcc2e8f6c494e70c2.png)\";" +
                "items[1].style.backgroundColor=\"#79cfbf\";items[1].style.backgroundImage=\"url(http://image.recipe-app.example/upload/439bc62d554afacd5fe1f40657c0c559.png)\";" +
                "items[2].style.backgroundColor=\"#e38a70\";items[2].style.backgroundImage=\"url(http://image.recipe-app.example/upload/85c50cb5d555b44d56f491c893519019.png)\";" +
                "items[3].style.backgroundColor=\"#de706c\";items[3].style.backgroundImage=\"url(http://image.recipe-app.example/upload/56707688ec298929714d616412f7a6b0.png)\"" +
                "};" +
                "};";
        webView.loadUrl("javascript:" + styleJS);

        // slider replaces each of the first two slider images only when its src equals the listed
        // original, so other slides stay as they are.
        String sliderJS="function slider(){" +
                "if(document.querySelectorAll('#slider img')[0].src=='http://static.chinacaipu.com/d/file/menu/shuichanshipu/2018-09-03/4e2b957e332b6e5a8e430a5142a50749.jpg'){" +
                "document.querySelectorAll('#slider img')[0].src='http://image.recipe-app.example/upload/78c842dbd12735031e3e117f3d7f2ef4.jpg'" +
                "}" +
                "if(document.querySelectorAll('#slider img')[1].src=='http://static.chinacaipu.com/d/file/menu/shuichanshipu/2018-09-03/965f0aaff9d63e52cb438d2efe186b8e.jpg'){" +
                "document.querySelectorAll('#slider img')[1].src='http://image.recipe-app.example/upload/1519d7b65fc1578ae532176cfa13b20a.jpg'" +
                "}" +
                "};";

        webView.loadUrl("javascript:" + sliderJS);

        // removeNoClassDiv collects divs with an empty or missing class first and removes them
        // afterwards, so the live list is not changed while it is walked.
        String removeNoClassDiv = "function removeNoClassDiv() { var items = document.getElementsByTagName('div');  var length = items.length; var divs = []; if (items != null && length > 0) {  for (var i = 0; i < length; i++) {  if (items[i].className == null || items[i].className == '') divs.push(items[i]); }}for (var i = 0; i < divs.length; i++) { divs[i].remove();} }";
        webView.loadUrl("javascript:" + removeNoClassDiv);

        // list_img walks images in .list0 and swaps each of five known sources for a replacement;
        // other images are left unchanged.
        String list_imgs="function list_img(){" +
                "var list_imgs=document.querySelectorAll(\".list0 img\");" +
                "if(list_imgs!=null&&list_imgs.length>0){" +
                "for(var i=0;i<list_imgs.length;i++){" +
                "var item=list_imgs[i];" +
                "item.src=item.src;" +
                "if(item.src==\"http://static.chinacaipu.com/upload/3/153596113272.jpg\"){" +
                    "item.src=\"http://image.recipe-app.example/upload/79c7b0266d9ff3b59dc19193b7ce604c.jpg\"" +
                "}" +
                "if(item.src==\"http://static.chinacaipu.com/upload/c/15359612252.jpg\"){" +
                "item.src=\"http://image.recipe-app.example/upload/b4235a27c1f7bcada2ad88f1221225a5.jpg\"" +
                "}" +
                "if(item.src==\"http://static.chinacaipu.com/upload/a/153596137338.jpg\"){" +
                "item.src=\"http://image.recipe-app.example/upload/db3fcf4d3745139aa844d3b3cf80032e.jpg\"" +
                "}" +
                "if(item.src==\"http://static.chinacaipu.com/upload/a/15359614364.jpg\"){" +
                "item.src=\"http://image.recipe-app.example/upload/0f7e956b8e340cc2403714922eee0273.jpg\"" +
                "}" +
                "if(item.src==\"http://static.chinacaipu.com/upload/8/153596161395.jpg\"){" +
                "item.src=\"http://image.recipe-app.example/upload/695db7d46ac18e8fa7a0bfc06928659b.jpg\"" +
                "}" +
                "}" +
                "}" +
                "};";
        webView.loadUrl("javascript:" + list_imgs);


        // 执行上面注入的JS方法
        webView.loadUrl("javascript:list_img();");
        webView.loadUrl("javascript:slider();");
        webView.loadUrl("javascript:style();");

        // Calls come after all definitions exist; each loadUrl is a separate script run, so a call
        // that throws for a missing element does not stop the later ones.
        webView.loadUrl("javascript:back();");
        webView.loadUrl("javascript:bgbyclass('logo','http://image.recipe-app.example/upload/868139fbebf5ab2a074375d52c98fbea.png');");

        // bg0 to bg5 each get their own background image.
        webView.loadUrl("javascript:bgbyclass('bg0','http://image.recipe-app.example/upload/938676ffdf356e16f528724c8c1c9b39.png');");
        webView.loadUrl("javascript:bgbyclass('bg1','http://image.recipe-app.example/upload/a209993d4cc59736b5d99cdc9f155d29.png');");
        webView.loadUrl("javascript:bgbyclass('bg2','http://image.recipe-app.example/upload/06cc134ac9c953fcc0528c20ef24647b.png');");
        webView.loadUrl("javascript:bgbyclass('bg3','http://image.recipe-app.example/upload/baff24756ce065192b19b734734655c3.png');");
        webView.loadUrl("javascript:bgbyclass('bg4','http://image.recipe-app.example/upload/40e3c049cdeb75d85a141ca0527b1e10.png');");
        webView.loadUrl("javascript:bgbyclass('bg5','http://image.recipe-app.example/upload/bfec7f95a794e8b416967a6ef4c682bb.png');");

        webView.loadUrl("javascript:bgbyid('gohis','http://image.recipe-app.example/upload/fcd444d1169ac433079e64528abb73e1.png');");
        webView.loadUrl("javascript:bgbyid('shortbtn','http://image.recipe-app.example/upload/d89faea9a630fd3ad4314aac0a78d808.png');");

        webView.loadUrl("javascript:bg('#h_search i','http://image.recipe-app.example/upload/5b193e021caf05e9fe9ad2b27decea1e.png');");


        // Removes two elements by id and every element with class footer.
        webView.loadUrl("javascript:hideById('BAIDU_SSP__wrapper_u2776831_0');");
        webView.loadUrl("javascript:hideById('BAIDU_SSP__wrapper_u2995452_0');");
        webView.loadUrl("javascript:hideByClass('footer');");

    }



}
