// 页面脚本：root、myPort、userId 等由程序放在页面里
console.log('extendMain loaded', root, myPort);
