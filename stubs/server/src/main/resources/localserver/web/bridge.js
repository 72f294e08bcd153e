// Helpers for the bridge test page. window.whaleAndroidJS (WhaleJsBridge) takes {action, data[, callbackId]} as
// JSON: call() answers asynchronously, callSync() returns the JsCallResult JSON string. The legacy
// bridge is reached by navigating to jsb://<method>/<seqid>/<callback>?k=v; the app answers by
// calling window.<callback>(result).
var jsbSeq = 0;

function report(action, result) {
  try {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', '/web/report', true);
    xhr.setRequestHeader('Content-Type', 'application/json');
    xhr.send(JSON.stringify({page: location.pathname, action: action, result: result}));
  } catch (e) {}
}

function show(id, text) {
  var el = document.getElementById(id);
  if (el) el.textContent = text;
}

function bridgeCall(action, data) {
  if (!window.whaleAndroidJS) { report(action, 'no bridge'); return null; }
  var params = JSON.stringify({action: action, data: data || {}});
  var result = window.whaleAndroidJS.call(params);
  report(action, result);
  return result;
}

function bridgeCallSync(action, data) {
  if (!window.whaleAndroidJS) { report(action, 'no bridge'); return null; }
  var result = window.whaleAndroidJS.callSync(JSON.stringify({action: action, data: data || {}}));
  report(action, result);
  return result;
}

// call() answers through window.whaleCallbacks[callbackId](resultJson) when the params name a
// callbackId; the app also calls whaleCallbacks.h5OnShow_callback / h5OnHide_callback /
// h5OnClose_callback when the page is shown, hidden or closed.
window.whaleCallbacks = window.whaleCallbacks || {};
var callbackSeq = 0;
['h5OnShow', 'h5OnHide', 'h5OnClose'].forEach(function (name) {
  window.whaleCallbacks[name + '_callback'] = function () { report(name, ''); };
});

function bridgeCallback(action, data) {
  if (!window.whaleAndroidJS) { report(action, 'no bridge'); return; }
  callbackSeq += 1;
  var id = 'cb' + callbackSeq;
  window.whaleCallbacks[id] = function (result) {
    delete window.whaleCallbacks[id];
    report(action, result);
  };
  window.whaleAndroidJS.call(JSON.stringify({action: action, data: data || {}, callbackId: id}));
}

function jsb(method, params) {
  jsbSeq += 1;
  var callback = 'onJsb' + jsbSeq;
  window[callback] = function (result) {
    var text = typeof result === 'string' ? result : JSON.stringify(result);
    show('jsb', method + ': ' + text);
    report('jsb:' + method, text);
  };
  var query = [];
  for (var k in (params || {})) query.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k]));
  location.href = 'jsb://' + method + '/' + jsbSeq + '/' + callback + (query.length ? '?' + query.join('&') : '');
}

function runBridgeChecks() {
  show('bridge', window.whaleAndroidJS ? 'whaleAndroidJS' : (window.nativeJS ? 'nativeJS' : 'none'));
  show('env', bridgeCallSync('getEnvParams', {keys: ['app_env', 'app_lang', 'is_i18n', 'server_cloud']}) || '');
  show('token', bridgeCallSync('getToken', {}) || '');
  show('user', bridgeCallSync('getUserInfo', {}) || '');
  bridgeCallback('getUserInfo', {});
  bridgeCall('webReady', {});
  jsb('onLoadComplete', {});
}
