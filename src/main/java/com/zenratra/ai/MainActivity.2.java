package com.zenratra.ai;

import com.getcapacitor.BridgeActivity;

/**
 * The WebView page calls the native bridge object ZenratraAndroidBridge and the window callbacks
 * defined by the runtime script below.
 */
public class MainActivity extends BridgeActivity {
    // Builds the runtime script for the WebView: mobile viewport and CSS, local API stubs,
    // fetch routing through the native bridge, gallery saving and Android back handling.
    private String desktopParityScript() {

        // The result is spliced directly after "var deviceId=" in the script source, so it must be
        // a complete JavaScript expression. The script sends it as the device header only when it
        // is non-empty, and it is also echoed by the diagnostics stub and desktopShell.
        String deviceId = jsString(androidDeviceId());

        // This value is exposed to the page as desktopShell.deviceLabel.
        String deviceLabel = jsString(androidDeviceLabel());

        // The stylesheet is rewritten only when its text differs from this value, so re-running
        // the viewport setup does not touch an unchanged style element.
        String mobileCss = jsString(androidMobileCss());

        // This value is exposed to the page as desktopShell.version.
        String appVersion = jsString(installedVersion());

        // The installed flag makes a second injection a no-op, so fetch is never wrapped twice and
        // the document listeners are not added again. Initialisation runs immediately and again on
        // DOMContentLoaded while the document is still loading, so body styles and the selection
        // guard also reach elements that did not exist on the first pass.
        return String.join(

                "\n",

                "(function(){",

                "  if(window.__zenratraAndroidRuntimeInstalled)return;",

                "  window.__zenratraAndroidRuntimeInstalled=true;",

                "  var API_ORIGIN='https://app.example';",

                "  var LOCAL_STATE_KEY='zenratra.android.localState.v1';",

                "  var deviceId=" + deviceId + ";",

                "  var deviceLabel=" + deviceLabel + ";",

                "  var mobileCss=" + mobileCss + ";",

                "  var nativeBridge=window.ZenratraAndroidBridge||null;",

                "  var pendingBridgeRequests={};",

                "  var pendingStreamRequests={};",

                "  var requestSeq=0;",

                "  var originalFetch=window.fetch?window.fetch.bind(window):null;",

                "  function applyMobileViewport(){",

                "    var meta=document.querySelector('meta[name=\"viewport\"]');",

                "    if(!meta){meta=document.createElement('meta');meta.name='viewport';document.head.appendChild(meta);}",

                "    meta.setAttribute('content','width=device-width, initial-scale=1, maximum-scale=1, viewport-fit=cover');",

                "    document.documentElement.classList.add('zenratra-android-customer');",

                "    document.documentElement.style.minWidth='0';",

                "    var style=document.getElementById('zenratra-android-customer-ui-fix');",

                "    if(!style){style=document.createElement('style');style.id='zenratra-android-customer-ui-fix';document.head.appendChild(style);}",

                "    if(style.textContent!==mobileCss)style.textContent=mobileCss;",

                "  }",

                "  function isGiftPairingPath(){var path=String(location&&location.pathname||'');return path==='/gift-pairing'||path.indexOf('/gift-pairing/')===0||path.indexOf('gift-pairing')>=0;}",

                "  function isEditableAndroidTarget(target){return target&&target.closest&&target.closest('input,textarea,select,[contenteditable=\"true\"]');}",

                "  function clearAndroidTextSelection(){try{if(isEditableAndroidTarget(document.activeElement))return;var selection=window.getSelection&&window.getSelection();if(selection&&selection.rangeCount)selection.removeAllRanges();}catch(error){}}",

                "  function installAndroidTextSelectionGuard(){",

                "    if(!isGiftPairingPath())return;",

                "    document.documentElement.classList.add('zenratra-gift-pairing-scroll');",

                "    document.documentElement.style.setProperty('-webkit-touch-callout','none','important');",

                "    document.documentElement.style.setProperty('-webkit-user-select','none','important');",

                "    document.documentElement.style.setProperty('user-select','none','important');",

                "    if(document.body){document.body.style.setProperty('-webkit-touch-callout','none','important');document.body.style.setProperty('-webkit-user-select','none','important');document.body.style.setProperty('user-select','none','important');}",

                "    var guardStyle=document.getElementById('zenratra-android-gift-pairing-selection-guard');",

                "    if(!guardStyle){guardStyle=document.createElement('style');guardStyle.id='zenratra-android-gift-pairing-selection-guard';document.head.appendChild(guardStyle);}",

                "    guardStyle.textContent='html.zenratra-gift-pairing-scroll body,html.zenratra-gift-pairing-scroll body *,html.zenratra-gift-pairing-scroll body *::before,html.zenratra-gift-pairing-scroll body *::after{-webkit-touch-callout:none!important;-webkit-user-select:none!important;user-select:none!important;}html.zenratra-gift-pairing-scroll body ::selection{background:transparent!important;color:inherit!important;}html.zenratra-gift-pairing-scroll body input,html.zenratra-gift-pairing-scroll body textarea,html.zenratra-gift-pairing-scroll body select,html.zenratra-gift-pairing-scroll body [contenteditable=true]{-webkit-touch-callout:default!important;-webkit-user-select:text!important;user-select:text!important;}';",

                "    if(window.__zenratraAndroidTextSelectionGuardInstalled)return;",

                "    window.__zenratraAndroidTextSelectionGuardInstalled=true;",

                "    document.addEventListener('selectionchange',clearAndroidTextSelection);",

                "    document.addEventListener('selectstart',function(event){if(!isEditableAndroidTarget(event.target)){event.preventDefault();clearAndroidTextSelection();}});",

                "    document.addEventListener('contextmenu',function(event){if(!isEditableAndroidTarget(event.target)){event.preventDefault();clearAndroidTextSelection();}});",

                "    ['pointerdown','touchstart','touchmove','mousedown','mouseup'].forEach(function(type){document.addEventListener(type,function(event){if(!isEditableAndroidTarget(event.target))clearAndroidTextSelection();},{passive:true});});",

                "    window.setTimeout(clearAndroidTextSelection,0);window.setTimeout(clearAndroidTextSelection,160);",

                "  }",

                "  function arrayBufferToBase64(buffer){",

                "    var bytes=new Uint8Array(buffer||0);",

                "    var binary='';",

                "    for(var i=0;i<bytes.length;i+=0x8000){binary+=String.fromCharCode.apply(null,bytes.subarray(i,i+0x8000));}",

                "    return btoa(binary);",

                "  }",

                "  function base64ToBytes(value){",

                "    if(!value)return new Uint8Array(0);",

                "    var binary=atob(value);",

                "    var bytes=new Uint8Array(binary.length);",

                "    for(var i=0;i<binary.length;i++)bytes[i]=binary.charCodeAt(i);",

                "    return bytes;",

                "  }",

                "  function jsonResponse(data,status){",

                "    return Promise.resolve(new Response(JSON.stringify(data),{status:status||200,headers:{'content-type':'application/json; charset=utf-8'}}));",

                "  }",

                "  function fileToDataUrl(file){",

                "    return new Promise(function(resolve,reject){",

                "      var reader=new FileReader();",

                "      reader.onload=function(){resolve(String(reader.result||''));};",

                "      reader.onerror=function(){reject(new Error('无法读取本地文件。'));};",

                "      reader.readAsDataURL(file);",

                "    });",

                "  }",

                "  function readLocalState(){",

                "    try{return JSON.parse(localStorage.getItem(LOCAL_STATE_KEY)||'{}')||{};}catch(error){return {};}",

                "  }",

                "  function writeLocalState(value){",

                "    try{localStorage.setItem(LOCAL_STATE_KEY,JSON.stringify(value||{}));}catch(error){}",

                "  }",

                "  async function handleAndroidLocalApi(url,request){",

                "    if(url.pathname==='/api/local-state'){",

                "      if(request.method==='POST'){",

                "        var body={};",

                "        try{body=await request.clone().json();}catch(error){}",

                "        body.savedAt=new Date().toISOString();",

                "        writeLocalState(body);",

                "        return jsonResponse({ok:true,data:{savedAt:body.savedAt}});",

                "      }",

                "      var state=readLocalState();",

                "      return jsonResponse({ok:true,data:Object.assign({savedAt:'',projects:[],projectTrash:[],settings:null,navigation:null},state)});",

                "    }",

                "    if(url.pathname==='/api/local-prompts'){return jsonResponse({ok:true,data:{entries:[]}});}",

                "    if(url.pathname==='/api/local-open-path'){return jsonResponse({ok:false,error:{code:'ANDROID_OPEN_PATH_UNSUPPORTED',message:'Android 端不支持打开 Windows 本地文件夹，生成图片会保存到系统相册。'}},400);}",

                "    if(url.pathname==='/api/auth/diagnostics'){return jsonResponse({ok:true,data:{runtime:'android-customer',deviceId:deviceId}});}",

                "    if(url.pathname==='/api/local-assets'&&request.method==='POST'){",

                "      var form=await request.clone().formData();",

                "      var file=null;",

                "      form.forEach(function(value){if(!file&&value&&typeof value==='object'&&'name' in value)file=value;});",

                "      if(!file)return jsonResponse({ok:false,error:{code:'LOCAL_ASSET_MISSING',message:'未找到上传文件。'}},400);",

                "      var dataUrl=await fileToDataUrl(file);",

                "      return jsonResponse({ok:true,data:{url:dataUrl,fileName:file.name||'reference.png',mimeType:file.type||'image/png',size:file.size||0}});",

                "    }",

                "    return null;",

                "  }",

                "  window.__zenratraAndroidBridgeResolve=function(requestId,payloadJson){",

                "    var pending=pendingBridgeRequests[requestId];",

                "    if(!pending)return;",

                "    delete pendingBridgeRequests[requestId];",

                "    if(pending.signal&&pending.abortHandler)pending.signal.removeEventListener('abort',pending.abortHandler);",

                "    try{pending.resolve(JSON.parse(payloadJson||'{}'));}catch(error){pending.reject(error);}",

                "  };",

                "  function cleanupStreamRequest(requestId,pending){delete pendingStreamRequests[requestId];if(pending&&pending.signal&&pending.abortHandler)pending.signal.removeEventListener('abort',pending.abortHandler);}",

                "  window.__zenratraAndroidBridgeStream=function(requestId,payloadJson){",

                "    var pending=pendingStreamRequests[requestId];",

                "    if(!pending)return;",

                "    var payload={};",

                "    try{payload=JSON.parse(payloadJson||'{}');}catch(error){payload={type:'error',error:error&&error.message?error.message:'Android stream response is invalid.'};}",

                "    if(payload.type==='headers'){pending.started=true;pending.resolve(new Response(pending.stream,{status:payload.status||200,headers:payload.headers||{}}));return;}",

                "    if(payload.type==='chunk'){try{pending.controller.enqueue(base64ToBytes(payload.bodyBase64||''));}catch(error){}return;}",

                "    if(payload.type==='done'){try{pending.controller.close();}catch(error){}cleanupStreamRequest(requestId,pending);return;}",

                "    if(payload.type==='error'){var streamError=new Error(payload.error||'Android API stream failed.');if(pending.started){try{pending.controller.error(streamError);}catch(error){}}else{pending.reject(streamError);}cleanupStreamRequest(requestId,pending);}",

                "  };",

                "  function flushPendingBridgeResponses(){",

                "    try{if(nativeBridge&&nativeBridge.flushPendingResponses)nativeBridge.flushPendingResponses();}catch(error){}",

                "  }",

                "  function bridgeAbortError(){var error=new Error('The operation was aborted.');error.name='AbortError';return error;}",

                "  function bridgeRequest(path,method,headers,bodyBase64,signal){",

                "    return new Promise(function(resolve,reject){",

                "      if(!nativeBridge||!nativeBridge.request)return reject(new Error('Android bridge is not available.'));",

                "      if(signal&&signal.aborted)return reject(bridgeAbortError());",

                "      var requestId='android-api-'+Date.now()+'-'+(++requestSeq);",

                "      var pending={resolve:resolve,reject:reject,signal:signal||null,abortHandler:null};",

                "      if(signal){pending.abortHandler=function(){if(pendingBridgeRequests[requestId]!==pending)return;delete pendingBridgeRequests[requestId];signal.removeEventListener('abort',pending.abortHandler);try{if(nativeBridge.cancelRequest)nativeBridge.cancelRequest(requestId);}catch(error){}reject(bridgeAbortError());};signal.addEventListener('abort',pending.abortHandler);}",

                "      pendingBridgeRequests[requestId]=pending;",

                "      try{nativeBridge.request(requestId,path,method||'GET',JSON.stringify(headers||{}),bodyBase64||'');}catch(error){delete pendingBridgeRequests[requestId];if(signal&&pending.abortHandler)signal.removeEventListener('abort',pending.abortHandler);reject(error);}",

                "    });",

                "  }",

                "  function bridgeStreamRequest(path,method,headers,bodyBase64,signal){",

                "    if(!nativeBridge||!nativeBridge.requestStream||typeof ReadableStream!=='function')return null;",

                "    return new Promise(function(resolve,reject){",

                "      if(signal&&signal.aborted)return reject(bridgeAbortError());",

                "      var requestId='android-stream-'+Date.now()+'-'+(++requestSeq);",

                "      var controller=null;",

                "      var stream=new ReadableStream({start:function(value){controller=value;}});",

                "      var pending={resolve:resolve,reject:reject,controller:controller,stream:stream,started:false,signal:signal||null,abortHandler:null};",

                "      if(signal){pending.abortHandler=function(){if(pendingStreamRequests[requestId]!==pending)return;cleanupStreamRequest(requestId,pending);try{if(nativeBridge.cancelRequest)nativeBridge.cancelRequest(requestId);}catch(error){}var abortError=bridgeAbortError();if(pending.started){try{pending.controller.error(abortError);}catch(error){}}else{reject(abortError);}};signal.addEventListener('abort',pending.abortHandler);}",

                "      pendingStreamRequests[requestId]=pending;",

                "      try{nativeBridge.requestStream(requestId,path,method||'GET',JSON.stringify(headers||{}),bodyBase64||'');}catch(error){cleanupStreamRequest(requestId,pending);reject(error);}",

                "    });",

                "  }",

                "  function bridgeSaveOutputs(payload){",

                "    return new Promise(function(resolve,reject){",

                "      if(!nativeBridge||!nativeBridge.saveGeneratedOutputs)return reject(new Error('Android gallery bridge is not available.'));",

                "      var requestId='android-save-'+Date.now()+'-'+(++requestSeq);",

                "      pendingBridgeRequests[requestId]={resolve:resolve,reject:reject};",

                "      nativeBridge.saveGeneratedOutputs(requestId,JSON.stringify(payload||{}));",

                "    });",

                "  }",

                "  async function handleAndroidFetch(input,init){",

                "    var request=new Request(input,init);",

                "    var url=new URL(request.url,location.href);",

                "    var isApi=(url.origin===location.origin||url.origin===API_ORIGIN)&&url.pathname.indexOf('/api/')===0;",

                "    if(!isApi){if(!originalFetch)throw new Error('fetch is not available.');return originalFetch(input,init);}",

                "    var localResponse=await handleAndroidLocalApi(url,request);",

                "    if(localResponse)return localResponse;",

                "    var headers={};",

                "    request.headers.forEach(function(value,key){headers[key]=value;});",

                "    if(!headers['x-art-client'])headers['x-art-client']='zenratra-ai';",

                "    if(deviceId&&!headers['x-art-device-id'])headers['x-art-device-id']=deviceId;",

                "    var bodyBase64='';",

                "    if(request.method!=='GET'&&request.method!=='HEAD')bodyBase64=arrayBufferToBase64(await request.arrayBuffer());",

                "    if(url.pathname==='/api/local-generate'){var streamResponse=bridgeStreamRequest(url.pathname+url.search,request.method,headers,bodyBase64,request.signal);if(streamResponse)return streamResponse;}",

                "    var payload=await bridgeRequest(url.pathname+url.search,request.method,headers,bodyBase64,request.signal);",

                "    if(!payload.ok){return jsonResponse({ok:false,error:{code:'ANDROID_API_BRIDGE_FAILED',message:payload.error||'Android API 请求失败。'}},502);}",

                "    return new Response(base64ToBytes(payload.bodyBase64||''),{status:payload.status||200,headers:payload.headers||{}});",

                "  }",

                "  if(originalFetch){window.fetch=handleAndroidFetch;}",

                "  function shouldInlineOutputUrl(rawUrl){",

                "    if(!rawUrl)return false;",

                "    if(/^data:/i.test(rawUrl)||/^blob:/i.test(rawUrl))return true;",

                "    try{",

                "      var parsed=new URL(rawUrl,location.href);",

                "      return parsed.origin===location.origin;",

                "    }catch(error){",

                "      return rawUrl.charAt(0)==='/';",

                "    }",

                "  }",

                "  async function normalizeOutputFile(file){",

                "    var item={name:file&&file.name?String(file.name):'zenratra-ai-output.png'};",

                "    if(file&&file.mimeType)item.mimeType=String(file.mimeType);",

                "    if(file&&file.url){",

                "      var rawUrl=String(file.url);",

                "      if(shouldInlineOutputUrl(rawUrl)){",

                "        var response=await window.fetch(rawUrl);",

                "        if(!response.ok)throw new Error('Image file download failed: HTTP '+response.status);",

                "        var contentType=response.headers&&response.headers.get?response.headers.get('content-type'):'';",

                "        if(contentType&&!item.mimeType)item.mimeType=contentType.split(';')[0];",

                "        item.base64=arrayBufferToBase64(await response.arrayBuffer());",

                "      }else{",

                "        item.url=rawUrl;",

                "      }",

                "    }",

                "    if(file&&file.bytes){",

                "      var bytes=file.bytes;",

                "      if(ArrayBuffer.isView(bytes))bytes=bytes.buffer;",

                "      if(bytes instanceof ArrayBuffer)item.base64=arrayBufferToBase64(bytes);",

                "    }",

                "    return item;",

                "  }",

                "  function saveGeneratedOutputs(payload){",

                "    return Promise.all((payload&&payload.files||[]).map(normalizeOutputFile)).then(function(files){",

                "      return bridgeSaveOutputs(Object.assign({},payload||{},{files:files}));",

                "    }).catch(function(error){return {ok:false,error:error&&error.message?error.message:'图片保存到相册失败。'};});",

                "  }",

                "  var shell={platform:'android-customer',version:" + appVersion + ",deviceId:deviceId,deviceLabel:deviceLabel,saveGeneratedOutputs:saveGeneratedOutputs,flushPendingApiResponses:flushPendingBridgeResponses};",

                "  try{Object.defineProperty(window,'desktopShell',{configurable:true,writable:true,value:shell});}catch(error){window.desktopShell=shell;}",

                "  document.addEventListener('visibilitychange',function(){if(document.visibilityState==='visible')flushPendingBridgeResponses();});",

                "  window.addEventListener('focus',flushPendingBridgeResponses);",

                "  function isVisibleAndroidBackTarget(node){if(!node||!(node.offsetWidth||node.offsetHeight||node.getClientRects().length))return false;var style=window.getComputedStyle?window.getComputedStyle(node):null;if(style&&(style.display==='none'||style.visibility==='hidden'||style.pointerEvents==='none'))return false;var hiddenAncestor=node.closest?node.closest('[aria-hidden=\"true\"]'):null;return !hiddenAncestor;}",

                "  window.__zenratraHandleAndroidBack=function(){",

                "    var closeSelectors=['.mobile-confirm-cancel','.project-name-dialog-close','[aria-label=\"关闭项目操作\"]','[aria-label=\"关闭项目切换\"]','.mobile-more-sheet-close','[aria-label=\"关闭图片预览\"]'];",

                "    for(var i=0;i<closeSelectors.length;i++){var closeButton=document.querySelector(closeSelectors[i]);if(isVisibleAndroidBackTarget(closeButton)){closeButton.click();return true;}}",

                "    var active=document.activeElement;",

                "    if(active&&active.matches&&active.matches('input,textarea,[contenteditable=\"true\"]')){active.blur();return true;}",

                "    if(location){var pairingPath=String(location.pathname||'');if(pairingPath==='/gift-pairing'||pairingPath.indexOf('/gift-pairing/')===0||pairingPath.indexOf('gift-pairing')>=0){location.href='/';return true;}}",

                "    var workspace=document.querySelector('.workbench-mobile-tab[data-page=\"workspace\"]');",

                "    var activeTab=document.querySelector('.workbench-mobile-tab.is-active');",

                "    if(isVisibleAndroidBackTarget(workspace)&&(!activeTab||activeTab.getAttribute('data-page')!=='workspace')){workspace.click();return true;}",

                "    return false;",

                "  };",

                "  applyMobileViewport();",

                "  installAndroidTextSelectionGuard();",

                "  if(document.readyState==='loading')document.addEventListener('DOMContentLoaded',function(){applyMobileViewport();installAndroidTextSelectionGuard();},{once:true});",

                "})();"

        );

    }

}
